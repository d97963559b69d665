/*
 * Fragment for the exchange and return area, which holds a question link. onCreateView reads
 * item_idx, user_id, user_idx and item_name from its arguments. When DortelorApplication.checkAuth
 * returns true, tapping the link opens ChatActivity with an empty channel_url, the item name and a
 * fixed chat_your_id of 11.
 */
package com.dortelor.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

/***********************************************************
 아이템 상세 이미지 , 상품상세, 교환 반품 영역
 ***********************************************************/
public class ItemRefundFragment extends Fragment implements View.OnClickListener {

    TextView txt_go_question;
    int item_idx;
    String user_id;
    String user_idx;
    String item_name;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hitem_refund, container, false);




        // getArguments must be non-null; missing string arguments read as null, and a null
        // item_name is passed on to the chat as is.
        Bundle extra = getArguments();
        item_idx = extra.getInt("item_idx");
        user_id = extra.getString("user_id");
        user_idx = extra.getString("user_idx");
        item_name = extra.getString("item_name");


        txt_go_question = (TextView) rootView.findViewById(R.id.txt_go_question);
        txt_go_question.setOnClickListener(this);


        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_go_question:
                // When checkAuth returns false, no chat opens from this tap.
                if(DortelorApplication.checkAuth(getActivity())){
                    Intent intent_question = new Intent(getActivity(),ChatActivity.class);
                    intent_question.putExtra("channel_url","");
                    intent_question.putExtra("item_name",item_name);
                    intent_question.putExtra("chat_your_id",11);
                    startActivity(intent_question);
                }
                break;

        }
    }
}
