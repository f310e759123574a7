/*
 * Two int tags, 0 and 1, naming subscription list kinds; instances hold no state.
 */
package com.lorlalia.xanc.beans;

import java.io.Serializable;

public class SubscribeTypeResultBean implements Serializable{
public static final int TYPE_MINE_SUBSCRIBE = 0;
public static final int SUBSCRIBE_RECOMMEND = 1;
}
