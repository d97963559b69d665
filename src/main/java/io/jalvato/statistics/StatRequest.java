/*
 * Builds the JSON body of a stat event posted to the app's /stat/mobile path. Callers give the
 * event category and clientData to the constructor, may add keys through setAdditionalData or
 * setParameter, and then call setDefaultParams. That call fills the fixed fields in either the
 * BASIC or the SIMPLELINK form. Default filling overwrites the fixed keys but sets eventType and
 * additionalData only when they are absent, so an additionalData set earlier is kept.
 */
package io.jalvato.statistics;

import io.jalvato.JalvaTo;
import io.jalvato.Session;
import io.jalvato.networking.ABRequest;
import io.jalvato.networking.Param;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class StatRequest extends ABRequest {

	private int eventCategory;
	private Param clientData;
    /**
     * Stays BASIC unless the three-argument constructor is used.
     */
    private StatRequestType statType = StatRequestType.BASIC;
    public enum StatRequestType{
        BASIC, SIMPLELINK
    }

	public StatRequest(int eventCategory, Param clientData) {
		super("POST", "/stat/mobile/" + JalvaTo.appId);
		this.eventCategory = eventCategory;
		this.clientData = clientData;
	}

    public StatRequest(int eventCategory, Param clientData, StatRequestType type){
        super("POST", "/stat/mobile/" + JalvaTo.appId);

        this.statType = type;
        this.eventCategory = eventCategory;
        this.clientData = clientData;
    }

	public StatRequest setAdditionalData(Param additionalData) {
		try {
			// param is the inherited JSON body; it is created here if nothing has set it yet.
			if (param == null) {
				param = new JSONObject();
			}
			// Replaces any earlier additionalData object rather than merging into it. A
			// JSONException is swallowed, leaving the request without that key.
			param.put("additionalData", additionalData.toJson());
		} catch (JSONException e) {
		}
		return this;
	}

    public StatRequest setDefaultParams(){
        if (statType == StatRequestType.BASIC){
            fillDefaultParam();
        }
        else{
            fillSimpleLinkDefaultParam();
        }
        return this;
    }

	@Override
	public StatRequest setParameter(Param param) {
		// Merges keys into the existing body, with incoming values replacing keys of the same
		// name. If an exception occurs partway through, the keys already copied stay. With no body
		// yet, the param's JSON becomes the body directly.
		if (this.param != null) {
			try {
				JSONObject json = param.toJson();
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					this.param.put(key, json.get(key));
				}
			} catch (Exception e) {
			}
		} else {
			this.param = param.toJson();
		}
		return this;
	}

	private void fillDefaultParam() {
		try {
			if (param == null) {
				param = new JSONObject();
			}
			// These keys are overwritten on every call, so a value set earlier under the same name
			// is lost.
			param.put("checkFunctionality", 0)
					.put("sdkVersion", "M_A_v0.11.4")
					.put("transactionId", Session.getCurrent().getTransactionId())
					.put("eventCategory", eventCategory)
					.put("clientData", clientData.toJson())
					.put("originUrl", 0);
			// Set only when missing, so an eventType or additionalData placed earlier is kept.
			if (!param.has("eventType")) {
				param.put("eventType", 0);
			}
			if (!param.has("additionalData")) {
				param.put("additionalData", new Param().toJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void fillSimpleLinkDefaultParam() {
        try {
            if (param == null) {
                param = new JSONObject();
            }
            param.put("checkFunctionality", 0)
                    .put("sdkVersion", "M_A_v0.11.4")
                    .put("transactionId", Session.getCurrent().getSimplelinkToken())
                    .put("eventCategory", eventCategory)
                    .put("clientData", clientData.toJson())
                    .put("originUrl", 0)
                    .put("AdvertisingID",  DeviceInfo.getGAID());
            if (!param.has("eventType")) {
                param.put("eventType", 0);
            }
            if (!param.has("additionalData")) {
                param.put("additionalData", new Param().toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void callAsync(ABRequest.Callback callback) {
		super.callAsync(callback);
	}

}
