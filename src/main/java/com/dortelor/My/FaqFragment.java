/*
 * Shows one FAQ list as an expandable list in which each group row is a question title and its
 * single child row is the answer. The arguments set by Faq choose the mode: TYPE_FAQ7 posts the
 * keyword to the search endpoint, and any other type posts the user id to the full-list endpoint
 * and keeps only entries whose faq_cate is the type plus one. Both background tasks parse JSON in
 * onPostExecute on the UI thread, fill two index-aligned lists and install a new
 * ExpandableAdapter. onCreateView must copy the arguments into fields before onActivityCreated
 * starts a task, because the tasks read those fields.
 */
package com.dortelor.My;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*-----------------------------------------------------------
 * 마이 > faq TAB > FAQ 리스트
 -----------------------------------------------------------*/
public class FaqFragment extends Fragment {

    /**
     * These must equal the values in Faq. The category filter maps type n to faq_cate "n+1"; for
     * example, TYPE_FAQ3 = 2 keeps the entries with "3".
     */
    private static final int TYPE_FAQ1 = 0;
    private static final int TYPE_FAQ2 = 1;
    private static final int TYPE_FAQ3 = 2;
    private static final int TYPE_FAQ4 = 3;
    private static final int TYPE_FAQ5 = 4;
    private static final int TYPE_FAQ6 = 5;
    private static final int TYPE_FAQ7 = 6;

    ExpandableListView el_faq;

    /**
     * Copied from the arguments in onCreateView. keyword stays null for category types, because
     * only the TYPE_FAQ7 case puts it into the bundle.
     */
    String user_id, keyword;
    int type;

    /**
     * Set in onActivityCreated, and the cast holds only while Faq hosts this fragment. It is
     * passed to the adapter as its context.
     */
    Faq activity;

    /**
     * Both requests are POSTs to the app's base URL on port 8080.
     */
    String url_faq = DortelorApplication.MAPSSIURL + ":8080/banner/faq";
    String url_search = DortelorApplication.MAPSSIURL + ":8080/banner/faqSearch";
    /**
     * Filled only by LoadSearch; LoadFaqList builds its own local list.
     */
    List<NameValuePair> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq1, container, false);

        el_faq = (ExpandableListView)rootView.findViewById(R.id.el_faq);

        Bundle extra = getArguments();
        // Faq.getFragment always sets arguments. A missing "faq_type" would read as 0, which is
        // TYPE_FAQ1.
        type = extra.getInt("faq_type");
        user_id = extra.getString("user_id");
        keyword = extra.getString("keyword");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here and not in onCreateView, so the host activity is attached when the field is
        // set.
        activity = (Faq)getActivity();

        // TYPE_FAQ7 runs the keyword search instead of the category list.
        if (type == TYPE_FAQ7) {
            new LoadSearch().execute();
        }else {
            new LoadFaqList().execute();
        }

    }

    /**
     * One holder class serves both row kinds: group rows fill txt_qustion and iv_arrow1, and child
     * rows fill only txt_answer.
     */
    class ViewHolder{
        TextView txt_qustion, txt_answer;
        ImageView iv_arrow1;
    }

    /**
     * Entry i of array_top and entry i of array_bottomContent are the question and answer of the
     * same FAQ. Both lists must therefore keep the same length and order.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter{

        private LayoutInflater inflater = null;
        /**
         * One holder field is shared by all rows and reassigned on each getGroupView or
         * getChildView call, so it is valid only within that call.
         */
        private ViewHolder holder = null;
        private Context context;

        private ArrayList<FaqData> array_top = null;
        private ArrayList<FaqData> array_bottomContent = null;


        public ExpandableAdapter(Context context, ArrayList<FaqData> array_top, ArrayList<FaqData> array_bottomContent){
            // The inflater comes from the fragment's own context; the context parameter is only
            // stored.
            inflater = (LayoutInflater) FaqFragment.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.array_top = array_top;
            this.array_bottomContent = array_bottomContent;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return array_top.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each question has exactly one child, its answer.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return array_top.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because index 0 is the only child.
            return array_bottomContent.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids equal positions, which stays stable because the lists are not changed after the
         * adapter is made; a reload installs a new adapter.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            // A recycled row reuses its holder through the view tag, and a new row is inflated
            // from view_faq_parent. iv_arrow1 is looked up but not changed here, so isExpanded has
            // no effect in this method.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.view_faq_parent, parent, false);

                holder.txt_qustion = (TextView)view.findViewById(R.id.txt_qustion);
                holder.iv_arrow1 = (ImageView)view.findViewById(R.id.iv_arrow1);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }

            holder.txt_qustion.setText(array_top.get(groupPosition).getStr_content());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.view_faq_child, parent, false);

                holder.txt_answer = (TextView)view.findViewById(R.id.txt_answer);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }

            // The answer is looked up by groupPosition in the list parallel to the questions.
            holder.txt_answer.setText(array_bottomContent.get(groupPosition).getStr_content());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected or clicked.
            return false;
        }
    }

    /**
     * Holds one string and is used for both question titles and answers.
     */
    private class FaqData {
        String str_content;

        public FaqData(String str_content) {
            this.str_content = str_content;
        }

        public String getStr_content() {
            return this.str_content;
        }
    }

    //FAQ 리스트-----------------------------------------------------------------------------------------------------
    private class LoadFaqList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Only user_id is sent; category filtering is done on the client in onPostExecute.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_faq, "POST", params);

            try {
                // A missing or non-numeric "success" throws inside the try, and so does any
                // success value other than 1; either way the task returns null and no adapter is
                // set.
                int success = json.getInt("success");
                if (success == 1) {
                    // The JSON is turned back into a string here and parsed again on the UI
                    // thread.
                    return json.toString();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            // getActivity is null once this fragment is detached, for example after another tab
            // replaced it while the request ran, so the result is dropped.
            if (str_json != null && getActivity() != null) {
                try {
                    JSONObject root = new JSONObject(str_json);
                    JSONArray ja = root.getJSONArray("faqList");

                    ArrayList<FaqData> array_top = new ArrayList<FaqData>();
                    ArrayList<FaqData> array_bottomContent = new ArrayList<FaqData>();

                    // Each item needs faq_cate, faq_title and faq_message. A missing key throws
                    // JSONException and drops the whole list, because setAdapter comes after the
                    // loop.
                    for (int i=0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        String faq_cate = jo.getString("faq_cate");
                        String faq_title = jo.getString("faq_title");
                        String faq_message = jo.getString("faq_message");

                        // Example: type TYPE_FAQ2 (1) keeps only faq_cate "2". If nothing matches,
                        // an empty adapter is set and no message is shown, unlike the search path.
                        if (type == TYPE_FAQ1 & faq_cate.equals("1")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));

                        }else if (type == TYPE_FAQ2 & faq_cate.equals("2")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));

                        }else if (type == TYPE_FAQ3 & faq_cate.equals("3")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));

                        }else if (type == TYPE_FAQ4 & faq_cate.equals("4")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));

                        }else if (type == TYPE_FAQ5 & faq_cate.equals("5")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));

                        }else if (type == TYPE_FAQ6 & faq_cate.equals("6")) {
                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));
                        }
                    }

                    //SetAdapter
                    ExpandableAdapter ea = new ExpandableAdapter(activity,array_top,array_bottomContent);
                    // Installs the filtered lists, replacing any adapter that was set before.
                    el_faq.setAdapter(ea);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //상단 검색어 FAQ 리스트-----------------------------------------------------------------------------------------------
    private class LoadSearch extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("keyword", keyword));

            JSONObject json = jsonParser.makeHttpRequest(url_search, "POST", params);
            // The search response is not checked for a "success" field; the whole object is passed
            // to onPostExecute.
            return json.toString();
        }

        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null && getActivity() != null) {
                try {
                    JSONObject root = new JSONObject(str_json);
                    ArrayList<FaqData> array_top = new ArrayList<FaqData>();
                    ArrayList<FaqData> array_bottomContent = new ArrayList<FaqData>();

                    // An empty "faqSearch" array shows a no-results toast and sets no adapter, so
                    // this new fragment's list stays blank.
                    if (root.getJSONArray("faqSearch").length() == 0) {
                        Toast.makeText(getActivity(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();

                    }else {
                        JSONArray ja = root.getJSONArray("faqSearch");

                        for (int i=0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);

                            // Search items need only a title and a message, and no category filter
                            // is applied.
                            String faq_title = jo.getString("faq_title");
                            String faq_message = jo.getString("faq_message");

                            array_top.add(new FaqData(faq_title));
                            array_bottomContent.add(new FaqData(faq_message));
                        }
                        //SetAdapter
                        ExpandableAdapter ea = new ExpandableAdapter(activity,array_top,array_bottomContent);
                        el_faq.setAdapter(ea);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
