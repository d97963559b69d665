/*
 * Tap callbacks that the search screen routes its close, search, keyword-delete and banner actions
 * through.
 */
package com.dortelor.Search.SearchIntro;

public interface IClickListener {
    void clickX();
    void clickEditText();
    void clickDeleteKeyword();
    void clickSearch(String keyword);
    void clickDeleteUserKeyword(String keyword, int position);
    void clickBanner(String url);
}
