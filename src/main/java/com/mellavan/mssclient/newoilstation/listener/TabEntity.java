package com.mellavan.mssclient.newoilstation.listener;

/**
 * A tab that shows only its title.
 */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
