/*
 * Shows and changes a user's notification settings: one master push switch and five separate
 * switches, each drawn as an on or off image inside a clickable row. On creation the fragment
 * reads the stored user index and hands it to an AlarmPresenter. Until showAlarmToggle stores the
 * current flags in popUpData, every click is ignored. A click records which switch was hit in
 * click_type and the intended new state in isToggle, builds a request map with settingParam and
 * passes it to the presenter, sometimes only after a confirmation dialog. When showToast is
 * called, those two fields are replayed through showToastMsg, which updates the images and
 * popUpData; check_push then derives the master state from the five flags.
 */
package com.dortelor.My.Alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortelor.Data.HomeData.HomeRepository;
import com.dortelor.Data.HomeData.PopUpViewData;
import com.dortelor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Implements the view contract so that showAlarmToggle and showToast can be called on it.
 */
public class AlarmSettingFragment extends Fragment implements IAlarmContract.View {
    /**
     * Each setting pairs a RelativeLayout row, which receives the click, with an ImageView that
     * only displays the on or off drawable; the rows are disabled when loading fails.
     */
    @BindView(R.id.rel_push) RelativeLayout rel_push;
    @BindView(R.id.iv_push) ImageView iv_push;           //푸시 알림 토글 버튼
    @BindView(R.id.rel_benefit) RelativeLayout rel_benefit;
    @BindView(R.id.iv_benefit) ImageView iv_benefit;     //마이 메뉴 토글 버튼 (서비스 혜택 알림 수신 동의)
    @BindView(R.id.rel_follow) RelativeLayout rel_follow;
    @BindView(R.id.iv_follow) ImageView iv_follow;       //마이 메뉴 토글 버튼 (팔로우 알림 수신 토글)
    @BindView(R.id.rel_hit) RelativeLayout rel_hit;
    @BindView(R.id.iv_hit) ImageView iv_hit;
    @BindView(R.id.rel_comment) RelativeLayout rel_comment;
    @BindView(R.id.iv_comment) ImageView iv_comment;
    @BindView(R.id.rel_sell) RelativeLayout rel_sell;
    @BindView(R.id.iv_sell) ImageView iv_sell;

    /**
     * Formats the current time as year, month and day separated by dots for the consent notices,
     * using the device's default locale and time zone.
     */
    private DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Read from shared preferences; it is an empty string when nothing is stored, and it goes
     * unchanged to the presenter and into every request.
     */
    private String user_idx;
    /**
     * Assigned only in showAlarmToggle's success branch, where it becomes 1. Requests need
     * popUpData, which is set in that same branch, so every request map carries 1 here.
     */
    private int select_success; //알림 설정 조회 결과 success 값

    private SharedPreferences prefs;
    /**
     * TYPE_DISAGREE and TYPE_AGREE are the 0 and 1 flag values used both in popUpData and in
     * request values; showAlarmToggle compares against a literal 1, which must stay equal to
     * TYPE_AGREE.
     */
    private int TYPE_DISAGREE = 0;
    private int TYPE_AGREE = 1;
    /**
     * isPush mirrors the master image and decides whether a push click turns everything off or on;
     * isToggle holds the target state of the click in flight, true meaning on.
     */
    private boolean isPush, isToggle;
    private AlarmPresenter alarmPresenter;
    /**
     * Local copy of the loaded flags; it is null until a successful load, which makes every click
     * handler return early. showToastMsg edits it after each change, so later clicks compare
     * against the new state.
     */
    private PopUpViewData.PopUpData popUpData;
    /**
     * Rebuilt by each settingParam call and read right after by settingAlarm, so the two calls
     * must stay paired.
     */
    private HashMap<String, Object> alarmMap;
    /**
     * The switch the last click targeted; the dialog's positive button and showToast read it
     * again, so a newer click overwrites a pending one.
     */
    private int click_type;
    /**
     * Switch identifiers form a separate range from the 0 and 1 flag values, even though TYPE_PUSH
     * equals TYPE_AGREE.
     */
    private final int TYPE_PUSH = 1;
    private final int TYPE_BENEFIT = 2;
    private final int TYPE_FOLLOW = 3;
    private final int TYPE_HIT = 4;
    private final int TYPE_COMMENT = 5;
    private final int TYPE_SELL = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alarm_setting, container, false);
        // Binding comes before the presenter is created, so the views exist whenever
        // showAlarmToggle or showToastMsg writes to them.
        ButterKnife.bind(this, root);

        // The preferences are private to the app; a missing key gives an empty user index.
        prefs = getActivity().getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_idx = prefs.getString("user_idx", "");

        alarmPresenter = new AlarmPresenter(HomeRepository.getInstance(), this);
        // Loading starts for this user; the toggles stay inert until showAlarmToggle stores a
        // successful result.
        alarmPresenter.start(user_idx);

        return root;
    }

    /**
     * Each row's click forwards to the matching method of clickListener, which holds the decision
     * logic.
     */
    @OnClick(R.id.rel_push)
    void clickPush() {clickListener.clickPush();}

    @OnClick(R.id.rel_benefit)
    void clickBenefit() {clickListener.clickBenefit();}

    @OnClick(R.id.rel_follow)
    void clickFollow() {clickListener.clickFollow();}

    @OnClick(R.id.rel_hit)
    void clickHit() {clickListener.clickHit();}

    @OnClick(R.id.rel_comment)
    void clickComment() {clickListener.clickComment();}

    @OnClick(R.id.rel_sell)
    void clickSell() {clickListener.clickSell();}

    /**
     * Builds a new alarmMap. user_idx and success are always present, plus only the fields the
     * clicked switch changes. Example: TYPE_HIT with 0 gives user_idx, success=1 and hit=0. An
     * unknown type leaves just the two base entries.
     */
    private void settingParam(int type, int select_val) {
        alarmMap = new HashMap<>();
        alarmMap.put("user_idx", user_idx);
        alarmMap.put("success", select_success);

        switch (type) {
            // The master switch writes the same value to all five fields at once, benefit consent
            // included.
            case TYPE_PUSH:
                alarmMap.put("agree", select_val);
                alarmMap.put("follow", select_val);
                alarmMap.put("hit", select_val);
                alarmMap.put("comment", select_val);
                alarmMap.put("sell", select_val);
                break;

            case TYPE_BENEFIT:
                alarmMap.put("agree", select_val);
                break;

            case TYPE_FOLLOW:
                alarmMap.put("follow", select_val);
                break;

            case TYPE_HIT:
                alarmMap.put("hit", select_val);
                break;

            case TYPE_COMMENT:
                alarmMap.put("comment", select_val);
                break;

            case TYPE_SELL:
                alarmMap.put("sell", select_val);
                break;
        }

    }

    /**
     * Asks for confirmation before benefit consent is turned off, whether directly or through the
     * master push switch; nothing is shown when the activity is finishing.
     */
    public void showdialog(int type) {   //경고창
        if(!getActivity().isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // 다이얼로그 제목
            alertDialogBuilder.setTitle("혜택 알림 해제");
            // 다이얼로그 메세지
            alertDialogBuilder
                    .setMessage("알림을 끄실 경우 기획전 및 할인 이벤트 소식을 받으실 수 없습니다.\n그래도 끄시겠습니까?")
                    .setCancelable(false)
                    .setPositiveButton("네", new DialogInterface.OnClickListener() {
                        // Sends the off request for whichever switch click_type names at this
                        // moment, so the same dialog serves both push and benefit.
                        public void onClick(DialogInterface dialog, int id) {
                            // 알림 해제 요청을 보낸다
                            settingParam(click_type, TYPE_DISAGREE);
                            alarmPresenter.settingAlarm(alarmMap);
                        }
                    })
                    .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        // Declining only closes the dialog: no request is sent, and popUpData and
                        // the images stay as they were.
                        public void onClick(DialogInterface dialog, int id) {
                            // 다이얼로그를 취소한다
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * Each handler compares the switch's current flag with TYPE_AGREE and requests the opposite
     * value; the push handler decides from isPush instead.
     */
    IAlarmClickListener clickListener = new IAlarmClickListener() {
        @Override
        public void clickPush() {
            if (popUpData == null) return;
            click_type = TYPE_PUSH;
            // Example: only follow is on, so isPush is true; benefit is off, so all five are
            // switched off without a dialog.
            if(isPush) {
                isToggle = false;
                // With benefit consent on, turning push off would also withdraw it, so
                // confirmation comes first.
                if (popUpData.getOI_AGREE() == TYPE_AGREE)
                    showdialog(click_type);
                else {
                    settingParam(click_type, TYPE_DISAGREE);
                    alarmPresenter.settingAlarm(alarmMap);
                }
            } else {
                // Turning push on switches every flag on, benefit consent included.
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }

        @Override
        public void clickBenefit() {
            if (popUpData == null) return;
            click_type = TYPE_BENEFIT;
            // Only switching benefit off needs confirmation; switching it on is sent at once.
            if(popUpData.getOI_AGREE() == TYPE_AGREE) {
                isToggle = false;
                showdialog(click_type);
            }
            else {
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }

        @Override
        public void clickFollow() {
            if (popUpData == null) return;
            click_type = TYPE_FOLLOW;
            // Same pattern as the other single switches: the flag's current value picks the
            // opposite request, with no dialog.
            if(popUpData.getOI_FOLLOW() == TYPE_AGREE) {
                isToggle = false;
                settingParam(click_type, TYPE_DISAGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
            else {
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }

        @Override
        public void clickHit() {
            if (popUpData == null) return;
            click_type = TYPE_HIT;
            if(popUpData.getOI_HIT() == TYPE_AGREE) {
                isToggle = false;
                settingParam(click_type, TYPE_DISAGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
            else {
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }

        @Override
        public void clickComment() {
            if (popUpData == null) return;
            click_type = TYPE_COMMENT;
            if(popUpData.getOI_COMMENT() == TYPE_AGREE) {
                isToggle = false;
                settingParam(click_type, TYPE_DISAGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
            else {
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }

        @Override
        public void clickSell() {
            if (popUpData == null) return;
            click_type = TYPE_SELL;
            if(popUpData.getOI_SELL() == TYPE_AGREE) {
                isToggle = false;
                settingParam(click_type, TYPE_DISAGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
            else {
                isToggle = true;
                settingParam(click_type, TYPE_AGREE);
                alarmPresenter.settingAlarm(alarmMap);
            }
        }
    };

    /**
     * Applies the outcome of the pending click to both the images and popUpData, then shows a long
     * toast. The push branch sets all six images and all five flags itself. Every other branch
     * changes one switch and then calls check_push to recompute the master switch. An unmatched
     * type leaves the message empty and still shows the toast.
     */
    public void showToastMsg(int type, boolean isToggle){ //토스트 메세지
        String str_message = "";

        if(type == TYPE_PUSH) {         //전체 알림 토글 버튼 선택시
            if(isToggle) {

                // The flag is checked before it is set below, so the dated consent notice appears
                // only when benefit consent goes from off to on; otherwise the shorter message is
                // used.
                if (popUpData.getOI_AGREE() == TYPE_DISAGREE) //혜택 알림 수신 동의가 꺼져 있던 경우
                    str_message = "맵씨 푸시 알림 서비스\n수신 동의 완료 되었습니다.\nDORTELOR(" + df.format(System.currentTimeMillis()) + ")";
                else
                    str_message = "푸시 알림을 받습니다.";
                // isPush is set directly here, since all five flags are being forced to the same
                // value.
                isPush = true;
                iv_push.setImageResource(R.drawable.img_toggle_on); //전체 버튼 둥근토글버튼
                iv_follow.setImageResource(R.drawable.img_toggle_on);
                iv_hit.setImageResource(R.drawable.img_toggle_on);
                iv_comment.setImageResource(R.drawable.img_toggle_on);
                iv_sell.setImageResource(R.drawable.img_toggle_on);
                iv_benefit.setImageResource(R.drawable.img_toggle_on);

                popUpData.setOI_AGREE(TYPE_AGREE);
                popUpData.setOI_FOLLOW(TYPE_AGREE);
                popUpData.setOI_HIT(TYPE_AGREE);
                popUpData.setOI_COMMENT(TYPE_AGREE);
                popUpData.setOI_SELL(TYPE_AGREE);

            } else {
                // The flag is read before it is cleared below: the date-stamped notice appears
                // only when benefit consent was on and is now withdrawn.
                if (popUpData.getOI_AGREE() == TYPE_AGREE) //혜택 알림 수신 동의가 켜져 있던 경우
                    str_message = "맵씨 푸시 알림 서비스\n수신 거부 완료 되었습니다.\nDORTELOR(" + df.format(System.currentTimeMillis()) + ")";
                else
                    str_message = "푸시 알림을 받지 않습니다.";
                isPush = false;
                iv_push.setImageResource(R.drawable.img_toggle_off);
                iv_follow.setImageResource(R.drawable.img_toggle_off);
                iv_hit.setImageResource(R.drawable.img_toggle_off);
                iv_comment.setImageResource(R.drawable.img_toggle_off);
                iv_sell.setImageResource(R.drawable.img_toggle_off);
                iv_benefit.setImageResource(R.drawable.img_toggle_off);

                popUpData.setOI_AGREE(TYPE_DISAGREE);
                popUpData.setOI_FOLLOW(TYPE_DISAGREE);
                popUpData.setOI_HIT(TYPE_DISAGREE);
                popUpData.setOI_COMMENT(TYPE_DISAGREE);
                popUpData.setOI_SELL(TYPE_DISAGREE);
            }

        }
        else if(type == TYPE_FOLLOW) { //팔로우
            if (isToggle) {
                str_message = "팔로우 알림을 받습니다.";
                iv_follow.setImageResource(R.drawable.img_toggle_on);
                popUpData.setOI_FOLLOW(TYPE_AGREE);
            } else {
                str_message = "팔로우 알림을 받지 않습니다.";
                iv_follow.setImageResource(R.drawable.img_toggle_off);
                popUpData.setOI_FOLLOW(TYPE_DISAGREE);

            }
            // Recomputed after every single change: turning off the last remaining flag also turns
            // the master switch off.
            check_push();
        } else if(type == TYPE_HIT) { //좋아요
            if (isToggle) {
                str_message = "좋아요 알림을 받습니다.";
                iv_hit.setImageResource(R.drawable.img_toggle_on);
                popUpData.setOI_HIT(TYPE_AGREE);
            } else {
                str_message = "좋아요 알림을 받지 않습니다.";
                iv_hit.setImageResource(R.drawable.img_toggle_off);
                popUpData.setOI_HIT(TYPE_DISAGREE);
            }
            check_push();
        } else if(type == TYPE_COMMENT) { //댓글 알림
            if (isToggle) {
                str_message = "댓글 알림을 받습니다.";
                iv_comment.setImageResource(R.drawable.img_toggle_on);
                popUpData.setOI_COMMENT(TYPE_AGREE);
            } else {
                str_message = "댓글 알림을 받지 않습니다.";
                iv_comment.setImageResource(R.drawable.img_toggle_off);
                popUpData.setOI_COMMENT(TYPE_DISAGREE);
            }
            check_push();
        } else if(type == TYPE_SELL) { //판매 알림
            if (isToggle) {
                str_message = "판매 알림을 받습니다.";
                iv_sell.setImageResource(R.drawable.img_toggle_on);
                popUpData.setOI_SELL(TYPE_AGREE);
            } else {
                str_message = "판매 알림을 받지 않습니다.";
                iv_sell.setImageResource(R.drawable.img_toggle_off);
                popUpData.setOI_SELL(TYPE_DISAGREE);
            }
            check_push();
        } else if(type == TYPE_BENEFIT) { //마이메뉴 서비스 혜택 수신동의 리스너
            if (isToggle) {
                str_message = "맵씨 혜택 알림 서비스\n수신 동의 완료 되었습니다.\nDORTELOR(" + df.format(System.currentTimeMillis()) + ")";
                iv_benefit.setImageResource(R.drawable.img_toggle_on);
                popUpData.setOI_AGREE(TYPE_AGREE);
            } else {
                str_message = "맵씨 혜택 알림 서비스\n수신 거부 완료 되었습니다.\nDORTELOR(" + df.format(System.currentTimeMillis()) + ")";
                iv_benefit.setImageResource(R.drawable.img_toggle_off);
                popUpData.setOI_AGREE(TYPE_DISAGREE);
            }

            check_push(); //푸시 토글 상태 체크하는 메소드

        }
        Toast.makeText(getActivity(), str_message, Toast.LENGTH_LONG).show(); //토스트 메세지 보여줌
    }

    /**
     * Example: agree=0, follow=0, hit=1, comment=0 and sell=0 give on, because one flag is still
     * on; only when all five are 0 is the master switch shown off and isPush cleared.
     */
    private void check_push() {
        //팔로우, 좋아요, 댓글, 판매, 서비스혜택 수신동의(마이메뉴) 토글버튼이 전체 해제 상태인 경우
        if (popUpData.getOI_AGREE() == TYPE_DISAGREE &&
            popUpData.getOI_FOLLOW() == TYPE_DISAGREE &&
            popUpData.getOI_HIT() == TYPE_DISAGREE &&
            popUpData.getOI_COMMENT() == TYPE_DISAGREE &&
            popUpData.getOI_SELL() == TYPE_DISAGREE
        ) {
            iv_push.setImageResource(R.drawable.img_toggle_off); //푸시 서비스 수신 버튼 전체 해제
            isPush = false;
        } else {
            iv_push.setImageResource(R.drawable.img_toggle_on); //푸시 서비스 수신 버튼 하나 켜진 상태
            isPush = true;
        }
    }


    @Override
    public void showAlarmToggle(PopUpViewData popUpViewData) {
        // A null result is ignored, leaving popUpData null and every click inert.
        if(popUpViewData != null) {
            if(popUpViewData.getSuccess() == 1) {

                select_success = popUpViewData.getSuccess(); //서비스혜택 수신동의 및 알림 수신 토글버튼 Success값

                // Only the first record of the returned data is used.
                popUpData = popUpViewData.getData().get(0);
                // The master image is not loaded from the server; check_push below derives it from
                // these five flags.
                if(popUpData.getOI_AGREE() == 1) { //서비스혜택 수신동의(마이메뉴 토글)
                    iv_benefit.setImageResource(R.drawable.img_toggle_on);
                } else {
                    iv_benefit.setImageResource(R.drawable.img_toggle_off);
                }

                if(popUpData.getOI_FOLLOW() == 1) { //팔로우 버튼
                    iv_follow.setImageResource(R.drawable.img_toggle_on);
                } else {
                    iv_follow.setImageResource(R.drawable.img_toggle_off);
                }

                if(popUpData.getOI_HIT() == 1) { //좋아요 버튼
                    iv_hit.setImageResource(R.drawable.img_toggle_on);
                } else {
                    iv_hit.setImageResource(R.drawable.img_toggle_off);
                }

                if(popUpData.getOI_COMMENT() == 1) { //댓글 알림 버튼
                    iv_comment.setImageResource(R.drawable.img_toggle_on);
                } else {
                    iv_comment.setImageResource(R.drawable.img_toggle_off);
                }

                if(popUpData.getOI_SELL() == 1) { //판매 버튼
                    iv_sell.setImageResource(R.drawable.img_toggle_on);
                } else {
                    iv_sell.setImageResource(R.drawable.img_toggle_off);
                }

                check_push();
            } else {
                // On failure all six rows are disabled, so no request can be built without loaded
                // flags.
                isPush = false;
                Toast.makeText(getContext(), "알림 설정 정보를 불러오는데 실패했습니다.", Toast.LENGTH_SHORT).show();

                rel_push.setEnabled(false);
                rel_benefit.setEnabled(false);
                rel_follow.setEnabled(false);
                rel_hit.setEnabled(false);
                rel_comment.setEnabled(false);
                rel_sell.setEnabled(false);
            }
        }
    }

    /**
     * Replays the stored click through showToastMsg; click_type and isToggle must still describe
     * the request whose result this is.
     */
    @Override
    public void showToast() {
        showToastMsg(click_type, isToggle);
    }
}
