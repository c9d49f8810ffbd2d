/*
 * Called with the option that was tapped, after the sheet has already been closed.
 */
package com.mellavan.mssclient.view.widget;

public interface PromptButtonListener {

    void onClick(PromptButton button);
}
