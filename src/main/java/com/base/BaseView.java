package com.base;

/**
 * View side of the MVP contracts: presenters show and hide the loading dialog through it.
 */
public interface BaseView {

    void showL();

    void hideL();
}
