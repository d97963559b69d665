/*
 * Confirms a cancelled order and shows how much will be refunded and where it goes. onCreate reads
 * the payment method, paid amount, points and refund account details from the launching intent,
 * and may close the OrderDetail screen. It then picks the refund label and decides which bank rows
 * are visible. The close icon and the go-shopping text finish this screen, and the cancel-list
 * text opens CancelHistory.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelor.R;

import java.text.DecimalFormat;

public class CancelComplete extends Activity implements OnClickListener {


    View da_viewTop;

    TextView just_txt;
    /**
     * Title shown in the shared top bar.
     */
    static final String topStatus = "취소 완료";

    ImageView b_ic_search;
    EditText b_searchCodi_txt;
    RelativeLayout b_rel_cart;
    ImageView b_ic_cart;

    TextView txt_cancel_select;
    TextView txt_go_shopping;

    /**
     * Defaults to 0 when the extra is missing, which leaves OrderDetail open.
     */
    int check_activity;
    int point,amount;
    int paymethod;

    TextView txt_refund,txt_str_refund;

    RelativeLayout rel_bank, rel_account,rel_person,rel_refund;

    TextView txt_bank,txt_account,txt_name;

    String str_account,str_bank,str_name;

    /**
     * Groups thousands with commas and drops any fraction, so 12500 becomes "12,500".
     */
    DecimalFormat df =new DecimalFormat("#,###");



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc_cancel_complete);

        da_viewTop = findViewById(R.id.da_viewTop);
        just_txt = (TextView) da_viewTop.findViewById(R.id.just_txt);
        just_txt.setVisibility(View.VISIBLE);
        just_txt.setText(topStatus);

        b_ic_search = (ImageView) da_viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setVisibility(View.GONE);
        b_searchCodi_txt = (EditText) da_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        b_rel_cart = (RelativeLayout) da_viewTop.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility(View.GONE);
        b_ic_cart = (ImageView) da_viewTop.findViewById(R.id.b_ic_cart);
        // The cart icon slot is reused as a close button, while the cart badge and the search
        // controls are hidden.
        b_ic_cart.setImageResource(R.drawable.ic_x);

        b_ic_cart.setOnClickListener(this);

        txt_cancel_select = (TextView) findViewById(R.id.txt_cancel_select);
        txt_go_shopping = (TextView) findViewById(R.id.txt_go_shopping);
        txt_refund=(TextView)findViewById(R.id.txt_refund);
        txt_str_refund=(TextView)findViewById(R.id.str_refund);

        txt_cancel_select.setOnClickListener(this);
        txt_go_shopping.setOnClickListener(this);

        rel_bank=(RelativeLayout)findViewById(R.id.rel_bank);
        rel_account=(RelativeLayout)findViewById(R.id.rel_account);
        rel_person=(RelativeLayout)findViewById(R.id.rel_person);
        rel_refund=(RelativeLayout)findViewById(R.id.rel_refund);

        txt_bank=(TextView)findViewById(R.id.txt_bank);
        txt_account=(TextView)findViewById(R.id.txt_account);
        txt_name=(TextView)findViewById(R.id.txt_person);



        // These are replaced by the intent extras read below.
        str_bank="";
        str_account="";
        str_name="";



        Intent intent = getIntent();
        paymethod=intent.getIntExtra("paymethod",0);
        amount = intent.getIntExtra("amount",0);
        point=intent.getIntExtra("point",0);
        check_activity = intent.getIntExtra("check_activity", 0);
        str_bank=intent.getStringExtra("str_bank");
        str_account = intent.getStringExtra("str_account");
        str_name = intent.getStringExtra("str_name");
        //check_activity 1번이면 orderdetail 닫아야함(activity.finish())
        if(check_activity==1){
            // Uses the static OrderDetail.activity reference, so that reference must be set
            // whenever a caller passes check_activity 1.
            OrderDetail.activity.finish();
        }

        // An amount of 0 means the refund is in points, so point 3000 shows "3,000 P"; any nonzero
        // amount, such as 25000, shows "25,000원" and the point value is ignored.
        if (amount ==0){
            //포인트로 구매시
            txt_str_refund.setText("환불 예정 포인트");
            txt_refund.setText(df.format(point)+" P");
        }else {
            //결제금액이 있을시(10원이라도)
            txt_str_refund.setText("환불 예정 금액");
            txt_refund.setText(df.format(amount)+"원");
        }

        // The bank, account and holder rows appear only for paymethod 2 with a nonzero amount, and
        // the refund row is visible in all three branches.
        if (paymethod==2){
            //무통장입금시
            if (amount!=0) {
                //결제금액이 있을시(10원이라도)
                rel_bank.setVisibility(View.VISIBLE);
                rel_account.setVisibility(View.VISIBLE);
                rel_person.setVisibility(View.VISIBLE);
                rel_refund.setVisibility(View.VISIBLE);

                txt_bank.setText(str_bank);
                txt_account.setText(str_account);
                txt_name.setText(str_name);
            }else{
                rel_bank.setVisibility(View.GONE);
                rel_account.setVisibility(View.GONE);
                rel_person.setVisibility(View.GONE);
                rel_refund.setVisibility(View.VISIBLE);
            }
        }else{
            //무통장입금이 아닐때
            rel_bank.setVisibility(View.GONE);
            rel_account.setVisibility(View.GONE);
            rel_person.setVisibility(View.GONE);
            rel_refund.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The close icon and the go-shopping text both just finish this screen.
            case R.id.b_ic_cart:
            case R.id.txt_go_shopping:
                finish();
                break;
            case R.id.txt_cancel_select:
                // CancelHistory opens on top of this screen, which stays open underneath.
                intent = new Intent(getApplicationContext(), CancelHistory.class);
                startActivity(intent);
                break;


        }
    }
}
