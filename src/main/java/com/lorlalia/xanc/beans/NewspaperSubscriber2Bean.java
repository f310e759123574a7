package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * The subscription kind of an order: NewspaperSubscriberBean with the chosen option under subscr.
 */
public class NewspaperSubscriber2Bean extends NewspaperSubscriberBean {

    /**
     * The one option the order was made with.
     */
    @Expose
    private SubSrcs subscr;

    public SubSrcs getSubscr() {
        return subscr;
    }
}
