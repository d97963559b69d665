/*
 * Connects ChatActivity's layout to the activity. The constructor looks up each view by id, stores
 * eight of them in the activity's fields and attaches click listeners that call the matching
 * activity methods; unbind undoes both. Every view with a click handler is also kept in a private
 * field so its listener can be removed later. Construction needs the activity's layout to be in
 * place, and unbind may run only once per instance.
 */
package com.dortelor.News.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View imgPlusView;
  private View imgAlarmView;
  private View msgChatContentView;
    private View relBackView;
    private View msgSendView;
    private View btnSendView;
    private View btnCancelView;
    private View btnRotateView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so every id below must be in the activity's
    // current content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in the error message; castView also fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_plus, "field 'img_plus' and method 'clickPlus'");
    target.img_plus = Utils.castView(view, R.id.img_plus, "field 'img_plus'", ImageView.class);
    imgPlusView = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a double tap calls clickPlus only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_alarm, "field 'img_alarm' and method 'clickAlram'");
    target.img_alarm = Utils.castView(view, R.id.img_alarm, "field 'img_alarm'", ImageView.class);
    imgAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlram();
      }
    });
    // These five views are read by the activity but have no click handler, so no local reference
    // is kept for them.
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_textbox = Utils.findRequiredViewAsType(source, R.id.ll_textbox, "field 'll_textbox'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_picture_place, "field 'll_gallery'", RelativeLayout.class);
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.LIST_CODI_MORE_COMMENT, "field 'chatListView'", ListView.class);
    target.img_picture = Utils.findRequiredViewAsType(source, R.id.IMG_COMMENT_PICTURE, "field 'img_picture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.msg_chat_content, "field 'msg_chat_content' and method 'clickEditText'");
      // The text box is cast to ExEditText from this package, so the view with this id must be of
      // that type or the cast fails.
      target.msg_chat_content = Utils.castView(view, R.id.msg_chat_content, "field 'msg_chat_content'", ExEditText.class);
    msgChatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditText();
      }
    });
    // Back, send and the three image buttons are bound for clicks only; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
    relBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_send, "method 'sendMessage'");
    msgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
      view = Utils.findRequiredView(source, R.id.btn_send, "method 'clickImageSend'");
      btnSendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.clickImageSend();
          }
      });
      view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickImageCancel'");
      btnCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.clickImageCancel();
          }
      });
      view = Utils.findRequiredView(source, R.id.btn_rotate, "method 'clickImageRotate'");
      btnRotateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.clickImageRotate();
          }
      });
  }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        ChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields and removing the listeners breaks the references between
        // views, listeners and the activity, so none keeps the others alive after unbinding.
        target.img_plus = null;
        target.img_alarm = null;
        target.ll_bottom = null;
        target.ll_textbox = null;
        target.ll_gallery = null;
        target.chatListView = null;
        target.img_picture = null;
        target.msg_chat_content = null;

        imgPlusView.setOnClickListener(null);
        imgPlusView = null;
        imgAlarmView.setOnClickListener(null);
        imgAlarmView = null;
        msgChatContentView.setOnClickListener(null);
        msgChatContentView = null;
        relBackView.setOnClickListener(null);
        relBackView = null;
        msgSendView.setOnClickListener(null);
        msgSendView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnRotateView.setOnClickListener(null);
        btnRotateView = null;
    }
}
