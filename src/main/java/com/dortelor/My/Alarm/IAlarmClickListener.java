/*
 * Six click callbacks, one for each alarm setting row.
 */
package com.dortelor.My.Alarm;

public interface IAlarmClickListener {
    void clickPush();
    void clickBenefit();
    void clickFollow();
    void clickHit();
    void clickComment();
    void clickSell();
}
