/*
 * Public holder for two contact phone strings, which Gson reads under their capitalized key names
 * unless a naming policy is set.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

public class QueryBaseDataBean {
   @Expose
   public String ComplaintHotline;//投诉电话
   @Expose
   public String CustomerService;//客服电话
}
