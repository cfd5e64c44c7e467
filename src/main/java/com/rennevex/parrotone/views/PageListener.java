/*
 * Five display callbacks: show a page by URL and position, show a title or error, hide progress,
 * and clear.
 */
package com.rennevex.parrotone.views;

public interface PageListener {
    void showPage(String url, int pos);
    void hideProgress();
    void showError(String error);
    void clear();
    void showTitle(String title);
}
