/*
 * Declares one callback per navigation target on the my-page screen. The activity's anonymous
 * implementation turns each into an Activity launch, and clickOrderList takes an order-status tab
 * index.
 */
package com.dortelor.My.MyPage;

public interface IMyPageClickListener
{
    void clickHome();

    void clickCodyList();

    void clickCodyMake();

    void clickNews();

    void clickSetting();

    void clickCart();

    void clickPoint();

    void clickCoupon();

    void clickExchangeInfo();

    void clickOrderList(int category);
    void clickBuyList();
    void clickCancelList();
    void clickRecentList();
    void clickCreditCardManage();

    void clickMyProfile();

    void clickNotice();
    void clickEvent();
    void clickFaq();
    void clickCS();

    void clickFashionTip();
    void clickBrandStore();
    void clickTutorial();


    void clickLogIn();
}
