/*
 * Defines integer constants named after the success or failure of each network operation, a few
 * request codes, and one string action, grouped into nested classes that serve only as namespaces.
 * Each network code is a private base of 0x01 plus an offset, and every success constant has a
 * failure constant exactly one higher. The result-code group builds on its own base of 0x03. Codes
 * in different groups can share a number, so a value means something only together with the group
 * it came from. Because all of these are compile-time constants, Java copies their values into
 * every class that uses them, so changing one means rebuilding every caller.
 */
package com.lorlalia.xanc.request;

/**
 * Holds no fields or methods of its own, only the nested classes, and is never instantiated to
 * read them; callers write MessageCode.NetWorkMessageCode.NAME.
 */
public class MessageCode {

	/**
	 * An inner (non-static) class may declare static fields here only because each one is a static
	 * final compile-time constant; a static field without a constant initializer would not compile
	 * in this position on Java versions before 16.
	 */
	public class NetWorkMessageCode{
		/**
		 * Private, so callers only ever see the finished sums; with base 1, an offset n gives the
		 * value n + 1, e.g. offset 2 gives 3.
		 */
		private static final int BASE_NETWORKCODE = 0x01;
		/**
		 * Has no success partner and takes offset 1, value 2, the lowest number in this group.
		 */
		public static final int NETWORKCODE_CONNECT_ERROR = BASE_NETWORKCODE + 1;
		/**
		 * Success and failure sit on adjacent offsets: here 1 + 2 = 3, and its failure partner is
		 * 1 + 3 = 4.
		 */
		public static final int NETWORKCODE_GETNEWSCATEGORY_SUCCESS = BASE_NETWORKCODE + 2;
		public static final int NETWORKCODE_GETNEWSCATEGORY_FAILURE = BASE_NETWORKCODE + 3;
		
		/**
		 * 区域获取的标识。
		 */
		public static final int NETWORKCODE_REGION_SUCCESS = BASE_NETWORKCODE + 8;
		/**
		 * Offsets jump from 3 to 8 here because offsets 4 to 7 are declared further down.
		 * Declaration order does not set the values; only the added offset does.
		 */
		public static final int NETWORKCODE_REGION_FAILURE = BASE_NETWORKCODE + 9;

		/**
		 * 新闻列表
		 */	 
		public static final int NETWORKCODE_NEWS_LIST_SUCCESS = BASE_NETWORKCODE + 12;
		/**
		 * Offsets 12 and 13, giving values 13 and 14.
		 */
		public static final int NETWORKCODE_NEWS_LIST_FAILURE = BASE_NETWORKCODE + 13;
		/**
		 * 活动列表
		 */
		public static final int NETWORKCODE_LIVESOKOL_LIST_SUCCESS = BASE_NETWORKCODE + 14;
		/**
		 * Offsets 14 and 15, giving values 15 and 16.
		 */
		public static final int NETWORKCODE_LIVESOKOL_LIST_FAILURE = BASE_NETWORKCODE + 15;
		/**
		 * 活动咨询列表
		 */
		public static final int NETWORKCODE_LIVELIVE_LIST_SUCCESS = BASE_NETWORKCODE + 16;
		/**
		 * Offsets 16 and 17, giving values 17 and 18; the documented pair after this uses 18 and
		 * 19.
		 */
		public static final int NETWORKCODE_LIVELIVE_LIST_FAILURE = BASE_NETWORKCODE + 17;
		/**
		 * 活动资讯列表
		 */
		public static final int NETWORKCODE_LIVEINQUIRE_LIST_SUCCESS = BASE_NETWORKCODE + 18;
		public static final int NETWORKCODE_LIVEINQUIRE_LIST_FAILURE = BASE_NETWORKCODE + 19;
		/**
		 * 朋友圈列表
		 */
		public static final int NETWORKCODE_SPACE_LIST_SUCCESS = BASE_NETWORKCODE + 20;
		/**
		 * Offsets 20 and 21, giving values 21 and 22.
		 */
		public static final int NETWORKCODE_SPACE_LIST_FAILURE = BASE_NETWORKCODE + 21;
		/**
		 * 体育列表
		 */
		public static final int NETWORKCODE_SPORTY_LIST_SUCCESS = BASE_NETWORKCODE + 22;
		/**
		 * Offsets 22 and 23, giving values 23 and 24.
		 */
		public static final int NETWORKCODE_SPORTY_LIST_FAILURE = BASE_NETWORKCODE + 23;
		
		public static final int NETWORKCODE_SPACE_USERINFO_SUCCESS = BASE_NETWORKCODE + 24;
		/**
		 * Offsets 24 and 25 have no doc comment of their own; they give values 25 and 26.
		 */
		public static final int NETWORKCODE_SPACE_USERINFO_FAILURE = BASE_NETWORKCODE + 25;		
		
		/**
		 * 活动列表
		 */
		public static final int NETWORKCODE_ACTIVITYLIST_SUCCESS = BASE_NETWORKCODE + 4;
		//活动列表失败
		public static final int NETWORKCODE_ACTIVITYLIST_FAILURE  = BASE_NETWORKCODE + 5;
		//发布活动列表
		public static final int NETWORKCODE_ACTIVITY_KIND_SUCCESS  = BASE_NETWORKCODE + 10;
		
		/**
		 * Offsets 10 and 11 fill the gap between the region pair (8, 9) and the news list pair
		 * (12, 13).
		 */
		public static final int NETWORKCODE_ACTIVITY_KIND_FAILURE  = BASE_NETWORKCODE + 11;
		/**
		 * 获取广告列表
		 */
		public static final int NETWORKCODE_ADVERT_LIST_SUCCESS = BASE_NETWORKCODE + 26;
		/**
		 * The run continues upward from offset 26 after the out-of-order pairs above.
		 */
		public static final int NETWORKCODE_ADVERT_LIST_FAILURE = BASE_NETWORKCODE + 27;
		/**
		 * 获取验证码
		 */
		public static final int NETWORKCODE_GET_VERFIYCODE_SUCCESS = BASE_NETWORKCODE + 28;
		public static final int NETWORKCODE_GET_VERFIYCODE_FAILURE = BASE_NETWORKCODE + 29;
		/**
		 * 用户登录
		 */
		public static final int NETWORKCODE_LOGIN_SUCCESS = BASE_NETWORKCODE + 30;
		public static final int NETWORKCODE_LOGIN_FAILURE = BASE_NETWORKCODE + 31;

		public static final int NETWORKCODE_THIRD_LOGIN_SUCCESS = BASE_NETWORKCODE + 32;
		public static final int NETWORKCODE_THIRD_LOGIN_FAILURE = BASE_NETWORKCODE + 33;
		
		public static final int NETWORKCODE_GET_USERINFO_SUCCESS = BASE_NETWORKCODE + 34;
		public static final int NETWORKCODE_GET_USERINFO_FAILURE = BASE_NETWORKCODE + 35;
		
		/**
		 * 提交点赞信息
		 */
		public static final int NETWORKCODE_DOPRAISE_SUCCESS = BASE_NETWORKCODE + 6;
		/**
		 * Offsets 6 and 7 close the last gap in the low range. Together with the pairs declared
		 * elsewhere, every offset from 1 to 53 is in use.
		 */
		public static final int NETWORKCODE_DOPRAISE_FAILURE= BASE_NETWORKCODE + 7;
		
		/**
		 * 获取举报类别
		 */
		public static final int NETWORKCODE_GET_REPORT_TYPE_SUCCESS = BASE_NETWORKCODE + 36;
		public static final int NETWORKCODE_GET_REPORT_TYPE_FAILURE = BASE_NETWORKCODE + 37;
		
		/**
		 * 上传图片
		 */
		public static final int NETWORKCODE_UPLOADER_SUCCESS = BASE_NETWORKCODE + 38;
		/**
		 * Offsets 38 and 39, giving values 39 and 40.
		 */
		public static final int NETWORKCODE_UPLOADER_FAILURE = BASE_NETWORKCODE + 39;
		
		/**
		 * 上传信息
		 */
		public static final int NETWORKCODE_ADD_DISCLOSE_SUCCESS = BASE_NETWORKCODE + 40;
		public static final int NETWORKCODE_ADD_DISCLOSE_FAILURE= BASE_NETWORKCODE + 41;
		
		/**
		 * 朋友圈相关
		 */
		public static final int NETWORKCODE_SAVE_SPACE_SUCCESS = BASE_NETWORKCODE + 42;
		public static final int NETWORKCODE_SAVE_SPACE_FAILURE= BASE_NETWORKCODE + 43;

		/**
		 * 修改前端用户信息
		 */
		public static final int NETWORKCODE_UPDATE_USERINFO_SUCCESS = BASE_NETWORKCODE + 44;
		public static final int NETWORKCODE_UPDATE_USERINFO_FAILURE= BASE_NETWORKCODE + 45;

		/**
		 * 用户反馈
		 */
		public static final int NETWORKCODE_FEEDBACK_SUCCESS = BASE_NETWORKCODE + 46;
		public static final int NETWORKCODE_FEEDBACK_FAILURE= BASE_NETWORKCODE + 47;

		/**
		 * 举报信息
		 */
		public static final int NETWORKCODE_REPORT_SUCCESS = BASE_NETWORKCODE + 48;
		public static final int NETWORKCODE_REPORT_FAILURE= BASE_NETWORKCODE + 49;

		/**
		 * 查看活动
		 */
		public static final int NETWORKCODE_VIEW_ACTIVITY_SUCCESS = BASE_NETWORKCODE + 50;
		public static final int NETWORKCODE_VIEW_ACTIVITY_FAILURE= BASE_NETWORKCODE + 51;

		/**
		 * 查看结束活动
		 */
		public static final int NETWORKCODE_VIEW_END_ACTIVITY_SUCCESS = BASE_NETWORKCODE + 54;
		/**
		 * Offsets 54 and 55 are declared before 52 and 53, so source order and numeric order
		 * differ here as well.
		 */
		public static final int NETWORKCODE_VIEW_END_ACTIVITY_FAILURE= BASE_NETWORKCODE + 55;

		/**
		 * 添加活动参与人
		 */
		public static final int NETWORKCODE_ADD_ACTIVITY_PART_SUCCESS = BASE_NETWORKCODE + 52;
		/**
		 * Offsets 52 and 53, giving values 53 and 54, which fill the gap left by the pair above.
		 */
		public static final int NETWORKCODE_ADD_ACTIVITY_PART_FAILURE= BASE_NETWORKCODE + 53;

		/**
		 * 验证活动
		 */
		public static final int NETWORKCODE_VERIFY_ACTIVITY_SUCCESS = BASE_NETWORKCODE + 56;
		public static final int NETWORKCODE_VERIFY_ACTIVITY_FAILURE= BASE_NETWORKCODE + 57;
		/**
		 * 收藏活动
		 */
		public static final int NETWORKCODE_FAVORITES_SUCCESS = BASE_NETWORKCODE + 58;
		public static final int NETWORKCODE_FAVORITES_FAILURE= BASE_NETWORKCODE + 59;

		/**
		 * 查看收藏
		 */
		public static final int NETWORKCODE_QUERYFAVORITES_SUCCESS = BASE_NETWORKCODE + 60;
		public static final int NETWORKCODE_QUERYFAVORITES_FAILURE= BASE_NETWORKCODE + 61;

		/**
		 * 收藏取消
		 */
		public static final int NETWORKCODE_COLLCET_CANCEL_SUCCESS = BASE_NETWORKCODE +62;
		/**
		 * The missing space in "+62" changes nothing: the value is 1 + 62 = 63.
		 */
		public static final int NETWORKCODE_COLLCET_CANCEL_FAILURE= BASE_NETWORKCODE + 63;


		/**
		 * 查看小区自动获取图片测试接口
		 */
		
		public static final int NETWORKCODE_GETPICTURE_SUCCESS = BASE_NETWORKCODE + 64;
		public static final int NETWORKCODE_GETPICTURE_FAILURE= BASE_NETWORKCODE + 65;

		/**
		 * 中奖纪录
		 */
		
		public static final int NETWORKCODE_ISENTERED_SUCCESS = BASE_NETWORKCODE + 66;
		public static final int NETWORKCODE_ISENTERED_FAILURE= BASE_NETWORKCODE + 67;

		/**
		 * 朋友圈删除
		 */
		public static final int NETWORKCODE_SPACE_DELETE_SUCCESS = BASE_NETWORKCODE + 68;
		public static final int NETWORKCODE_SPACE_DELETE_FAILURE= BASE_NETWORKCODE + 69;

		/**
		 * 附件查询
		 */
		
		public static final int NETWORKCODE_QUERY_ATTACH_SUCCESS = BASE_NETWORKCODE + 70;
		/**
		 * Offsets 70 and 71, giving values 71 and 72.
		 */
		public static final int NETWORKCODE_QUERY_ATTACH_FAILURE= BASE_NETWORKCODE + 71;

		/**
		 * 评论查询
		 */
		
		
		public static final int NETWORKCODE_QUERY_COMMENTS_SUCCESS = BASE_NETWORKCODE + 72;
		public static final int NETWORKCODE_QUERY_COMMENTS_FAILURE= BASE_NETWORKCODE + 73;

		/**
		 * 评论保存
		 */
		
		
		public static final int NETWORKCODE_SAVE_COMMENTS_SUCCESS = BASE_NETWORKCODE + 74;
		public static final int NETWORKCODE_SAVE_COMMENTS_FAILURE= BASE_NETWORKCODE + 75;

		/**
		 * 删除评论
		 */
		
		
		public static final int NETWORKCODE_DELETE_COMMENTS_SUCCESS = BASE_NETWORKCODE + 76;
		public static final int NETWORKCODE_DELETE_COMMENTS_FAILURE= BASE_NETWORKCODE + 77;

		/**
		 * 本小区关注数接口
		 */
		
		
		public static final int NETWORKCODE_ATTENTION_SAVE_SUCCESS = BASE_NETWORKCODE + 78;
		/**
		 * Offsets 78 and 79, giving values 79 and 80.
		 */
		public static final int NETWORKCODE_ATTENTION_SAVE_FAILURE= BASE_NETWORKCODE + 79;

		/**
		 * 取消本小区关注数接口
		 */
		
		public static final int NETWORKCODE_ATTENTION_DEL_SUCCESS = BASE_NETWORKCODE + 80;
		public static final int NETWORKCODE_ATTENTION_DEL_FAILURE= BASE_NETWORKCODE + 81;
		/**
		 * 敏感词查询接口
		 */
		public static final int NETWORKCODE_SENSLITIVE_WORD_SUCCESS = BASE_NETWORKCODE + 82;
		public static final int NETWORKCODE_SENSLITIVE_WORD_FAILURE= BASE_NETWORKCODE + 83;
		/**
		 * 版本号更新
		 */
		public static final int NETWORKCODE_VERSION_SUCCESS = BASE_NETWORKCODE + 84;
		public static final int NETWORKCODE_VERSION_WORD_FAILURE= BASE_NETWORKCODE +85;
		//第三方注册
		public static final int NETWORKCODE_REGISTER_SUCCESS = BASE_NETWORKCODE + 86;
		public static final int NETWORKCODE_REGISTER_FAILURE= BASE_NETWORKCODE +87;
		//OssUploader
		public static final int NETWORKCODE_OSS_UPLOADER_SUCCESS = BASE_NETWORKCODE + 88;
		/**
		 * Offsets 88 and 89, giving values 89 and 90.
		 */
		public static final int NETWORKCODE_OSS_UPLOADER_FAILURE= BASE_NETWORKCODE +89;
		//获取验证码手机接口
		public static final int NETWORKCODE_GET_VERFIYCODE_PHONE_SUCCESS = BASE_NETWORKCODE + 90;
		public static final int NETWORKCODE_GET_VERFIYCODE_PHONE_FAILURE= BASE_NETWORKCODE + 91;
		//Params接口
		public static final int NETWORKCODE_QUERY_PARMA_SUCCESS = BASE_NETWORKCODE + 92;
		public static final int NETWORKCODE_QUERY_PARMA_FAILURE = BASE_NETWORKCODE + 93;

		public static final int NETWORKCODE_SPACE_LIST_WORK_SUCCESS = BASE_NETWORKCODE + 94;
		/**
		 * Offsets 94 and 95 carry no doc comment; they give values 95 and 96.
		 */
		public static final int NETWORKCODE_SPACE_LIST_WORK_FAILURE = BASE_NETWORKCODE + 95;
		/**
		 * 社区相关
		 */
		public static final int NETWORKCODE_CATEGORY_DATE_SUCCESS = BASE_NETWORKCODE + 96;
		public static final int NETWORKCODE_CATEGORY_DATE_FAILURE= BASE_NETWORKCODE + 97;

		/**
		 * 论文相关
		 */

		public static final int NETWORKCODE_PAPER_LIST_SUCCESS = BASE_NETWORKCODE + 98;
		/**
		 * Offsets 98 and 99 start a run of adjacent pairs that climbs in steps of two through
		 * offset 125.
		 */
		public static final int NETWORKCODE_PAPER_LIST_FAILURE= BASE_NETWORKCODE + 99;

		public static final int NETWORKCODE_PAPER_DETAIL_SUCCESS = BASE_NETWORKCODE + 100;
		public static final int NETWORKCODE_PAPER_DETAIL_FAILURE= BASE_NETWORKCODE + 101;

		public static final int NETWORKCODE_PAPER_GIFT_SUCCESS = BASE_NETWORKCODE + 102;
		public static final int NETWORKCODE_PAPER_GIFT_FAILURE= BASE_NETWORKCODE + 103;

		public static final int NETWORKCODE_PAPER_COLLECT_SUCCESS = BASE_NETWORKCODE + 104;
		public static final int NETWORKCODE_PAPER_COLLECT_FAILURE= BASE_NETWORKCODE + 105;

		public static final int NETWORKCODE_PAPER_ADDORDER_SUCCESS = BASE_NETWORKCODE + 106;
		public static final int NETWORKCODE_PAPER_ADDORDER_FAILURE= BASE_NETWORKCODE + 107;

		public static final int NETWORKCODE_PAPER_QUERYORDER_SUCCESS = BASE_NETWORKCODE + 108;
		public static final int NETWORKCODE_PAPER_QUERYORDER_FAILURE= BASE_NETWORKCODE + 109;

		public static final int NETWORKCODE_PAPER_COMPLIANT_SUCCESS = BASE_NETWORKCODE + 110;
		public static final int NETWORKCODE_PAPER_COMPLIANT_FAILURE= BASE_NETWORKCODE + 111;

		public static final int NETWORKCODE_PAY_PARMA_SUCCESS = BASE_NETWORKCODE + 112;
		/**
		 * Offsets 112 and 113, giving values 113 and 114.
		 */
		public static final int NETWORKCODE_PAY_PARMA_FAILURE= BASE_NETWORKCODE + 113;

		public static final int NETWORKCODE_ADD_RECEIVEINFO_SUCCESS = BASE_NETWORKCODE + 114;
		public static final int NETWORKCODE_ADD_RECEIVEINFO_FAILURE= BASE_NETWORKCODE + 115;

		public static final int NETWORKCODE_PAPER_COUNT_SUCCESS = BASE_NETWORKCODE + 116;
		public static final int NETWORKCODE_PAPER_COUNT_FAILURE= BASE_NETWORKCODE + 117;

		public static final int NETWORKCODE_CONFIRMPAY_SUCCESS = BASE_NETWORKCODE + 118;
		public static final int NETWORKCODE_CONFIRMPAY_FAILURE= BASE_NETWORKCODE + 119;

		public static final int NETWORKCODE_PAPER_PRAISE_SUCCESS = BASE_NETWORKCODE + 120;
		public static final int NETWORKCODE_PAPER_PRAISE_FAILURE= BASE_NETWORKCODE + 121;

		public static final int NETWORKCODE_ORDER_INFO_SUCCESS = BASE_NETWORKCODE + 122;
		/**
		 * Offsets 122 and 123, giving values 123 and 124.
		 */
		public static final int NETWORKCODE_ORDER_INFO_FAILURE= BASE_NETWORKCODE + 123;

		/**
		 * 基础信息的查询
		 */

		public static final int NETWORKCODE_QUERYBASEDATA_SUCCESS = BASE_NETWORKCODE + 124;
		/**
		 * Offsets 124 and 125, giving values 125 and 126.
		 */
		public static final int NETWORKCODE_QUERYBASEDATA_FAILURE= BASE_NETWORKCODE + 125;

		public static final int NETWORKCODE_APPLYCOMMUNITY_SUCCESS = BASE_NETWORKCODE + 126;
		public static final int NETWORKCODE_APPLYCOMMUNITY_FAILURE= BASE_NETWORKCODE + 127;

		public static final int NETWORKCODE_APPLYCOMMMANAGE_SUCCESS = BASE_NETWORKCODE + 128;
		public static final int NETWORKCODE_APPLYCOMMMANAGE_FAILURE= BASE_NETWORKCODE + 129;

		public static final int NETWORKCODE_SENDHOME_SUCCESS = BASE_NETWORKCODE + 130;
		public static final int NETWORKCODE_SENDHOME_FAILURE= BASE_NETWORKCODE + 131;

		public static final int NETWORKCODE_SEARCHCOMMUNITY_SUCCESS = BASE_NETWORKCODE + 132;
		public static final int NETWORKCODE_SEARCHCOMMUNITY_FAILURE= BASE_NETWORKCODE + 133;

		public static final int NETWORKCODE_COMMUNITY_APPLY_STATUS_SUCCESS = BASE_NETWORKCODE + 134;
		public static final int NETWORKCODE_COMMUNITY_APPLY_STATUS_FAILURE= BASE_NETWORKCODE + 135;

		public static final int NETWORKCODE_SETDEFAULTCOMM_SUCCESS = BASE_NETWORKCODE + 136;
		public static final int NETWORKCODE_SETDEFAULTCOMM_FAILURE= BASE_NETWORKCODE + 137;

		public static final int NETWORKCODE_FINDHOMEDATAS_SUCCESS = BASE_NETWORKCODE + 140;
		/**
		 * Offsets 140 and 141 are declared before 138 and 139; the numbers, not the order in the
		 * file, fix the values.
		 */
		public static final int NETWORKCODE_FINDHOMEDATAS_FAILURE= BASE_NETWORKCODE + 141;

		public static final int NETWORKCODE_FINDCOMYACTIVITYINFOS_SUCCESS = BASE_NETWORKCODE + 138;
		/**
		 * Offsets 138 and 139, giving values 139 and 140.
		 */
		public static final int NETWORKCODE_FINDCOMYACTIVITYINFOS_FAILURE= BASE_NETWORKCODE + 139;

		public static final int NETWORKCODE_FINDCOMYESTATE_SUCCESS = BASE_NETWORKCODE + 142;
		/**
		 * From here on the pairs climb in steps of two again, through offset 167.
		 */
		public static final int NETWORKCODE_FINDCOMYESTATE_FAILURE= BASE_NETWORKCODE + 143;

		public static final int NETWORKCODE_COMSERVICES_SUCCESS = BASE_NETWORKCODE + 144;
		public static final int NETWORKCODE_COMSERVICES_FAILURE= BASE_NETWORKCODE + 145;

		public static final int NETWORKCODE_FINDNEIGHBORS_SUCCESS = BASE_NETWORKCODE + 146;
		public static final int NETWORKCODE_FINDNEIGHBORS_FAILURE= BASE_NETWORKCODE + 147;

		public static final int NETWORKCODE_FINDEXPERTTAGS_SUCCESS = BASE_NETWORKCODE + 148;
		public static final int NETWORKCODE_FINDEXPERTTAGS_FAILURE= BASE_NETWORKCODE + 149;

		public static final int NETWORKCODE_FINDCOMMUNITY_SUCCESS = BASE_NETWORKCODE + 150;
		public static final int NETWORKCODE_FINDCOMMUNITY_FAILURE= BASE_NETWORKCODE + 151;

		public static final int NETWORKCODE_FINDBULLETINS_SUCCESS = BASE_NETWORKCODE + 152;
		public static final int NETWORKCODE_FINDBULLETINS_FAILURE= BASE_NETWORKCODE + 153;

		public static final int NETWORKCODE_FINDCOMYCOMMODITYS_SUCCESS = BASE_NETWORKCODE + 154;
		public static final int NETWORKCODE_FINDCOMYCOMMODITYS_FAILURE= BASE_NETWORKCODE + 155;

		public static final int NETWORKCODE_SAVECOMYORDER_SUCCESS = BASE_NETWORKCODE + 156;
		public static final int NETWORKCODE_SAVECOMYORDER_FAILURE= BASE_NETWORKCODE + 157;

		public static final int NETWORKCODE_COM_SAVE_EXPERTTAGS_SUCCESS = BASE_NETWORKCODE + 158;
		public static final int NETWORKCODE_COM_SAVE_EXPERTTAGS_FAILURE= BASE_NETWORKCODE + 159;

		public static final int NETWORKCODE_COMMUNITYISENTERED_SUCCESS = BASE_NETWORKCODE + 160;
		public static final int NETWORKCODE_COMMUNITYISENTERED_FAILURE= BASE_NETWORKCODE + 161;

		public static final int NETWORKCODE_QUERYUPDATE_DATE_SUCCESS = BASE_NETWORKCODE + 162;
		/**
		 * Offsets 162 and 163, giving values 163 and 164.
		 */
		public static final int NETWORKCODE_QUERYUPDATE_DATE_FAILURE= BASE_NETWORKCODE + 163;

		public static final int NETWORKCODE_QUERYPLATBASEREGION_SUCCESS = BASE_NETWORKCODE + 164;
		public static final int NETWORKCODE_QUERYPLATBASEREGION_FAILURE= BASE_NETWORKCODE + 165;

		public static final int NETWORKCODE_FINDCOMYORDEREND_SUCCESS = BASE_NETWORKCODE + 166;
		public static final int NETWORKCODE_FINDCOMYORDEREND_FAILURE= BASE_NETWORKCODE + 167;

		public static final int NETWORKCODE_UPDATEHANDLECOMYACTIVITYINFO_SUCCESS = BASE_NETWORKCODE + 168;
		public static final int NETWORKCODE_UPDATEHANDLECOMYACTIVITYINFO_FAILURE= BASE_NETWORKCODE + 169;

		public static final int NETWORKCODE_VERIFYMANAGERAPPLY_SUCCESS = BASE_NETWORKCODE + 169;
		public static final int NETWORKCODE_VERIFYMANAGERAPPLY_FAILURE= BASE_NETWORKCODE + 170;

		public static final int NETWORKCODE_DELETE_HOME_SUCCESS = BASE_NETWORKCODE + 171;
		/**
		 * Offsets 171 and 172, giving values 172 and 173.
		 */
		public static final int NETWORKCODE_DELETE_HOME_FAILURE= BASE_NETWORKCODE + 172;

		public static final int NETWORKCODE_FIND_DISBASE_SUCCESS = BASE_NETWORKCODE + 173;
		public static final int NETWORKCODE_FIND_DISBASE_FAILURE= BASE_NETWORKCODE + 174;

		public static final int NETWORKCODE_REGISTER_NEW_SUCCESS = BASE_NETWORKCODE + 175;
		public static final int NETWORKCODE_REGISTER_NEW_FAILURE= BASE_NETWORKCODE + 176;

		public static final int NETWORKCODE_COMBINE_SUCCESS = BASE_NETWORKCODE + 177;
		public static final int NETWORKCODE_COMBINE_FAILURE= BASE_NETWORKCODE + 178;

		public static final int NETWORKCODE_INVITE_CODE_SUCCESS = BASE_NETWORKCODE + 179;
		/**
		 * Offsets 179 and 180, giving values 180 and 181.
		 */
		public static final int NETWORKCODE_INVITE_CODE_FAILURE= BASE_NETWORKCODE + 180;

		public static final int NETWORKCODE_FINDPROMOTION_SUCCESS = BASE_NETWORKCODE + 181;
		public static final int NETWORKCODE_FINDPROMOTION_FAILURE= BASE_NETWORKCODE + 182;

		public static final int NETWORKCODE_INVITE_CONFIG_SUCCESS = BASE_NETWORKCODE + 183;
		public static final int NETWORKCODE_INVITE_CONFIG_FAILURE= BASE_NETWORKCODE + 184;

		public static final int NETWORKCODE_FINDPROMOTION_RANK_SUCCESS = BASE_NETWORKCODE + 185;
		/**
		 * Offset 186, value 187, is the largest in this class, so the next unused offset is 187.
		 */
		public static final int NETWORKCODE_FINDPROMOTION_RANK_FAILURE= BASE_NETWORKCODE + 186;
	}
	
	public class DBMessageCode{
		private static final int BASE_NETWORKCODE = 0x02;
	}
	
	public class ActivityResultMessageCode{
		/**
		 * On base 3, the offsets 1 to 6 give values 4 to 9. For example,
		 * REQUEST_CODE_UPDATE_NICKNAME is 3 + 1 = 4, the same number as
		 * NETWORKCODE_GETNEWSCATEGORY_FAILURE (1 + 3 = 4), so values from these two groups cannot
		 * be told apart in a single comparison.
		 */
		private static final int BASE_RESULTCODE = 0x03;
		/**
		 * 我的页面定位请求。
		 */
		public static final int REQUEST_CODE_GET_LOCATION = BASE_RESULTCODE + 4;
		/**
		 * 修改用户昵称
		 */
		public static final int REQUEST_CODE_UPDATE_NICKNAME = BASE_RESULTCODE + 1;
		/**
		 * 修改用户描述
		 */
		public static final int REQUEST_CODE_UPDATE_DESCRIPTION = BASE_RESULTCODE + 2;
		/**
		 * 修更换城市
		 */
		public static final int REQUEST_CODE_UPDATE_CITY = BASE_RESULTCODE + 3;

		public static final int REQUEST_CODE_GET_LOCATION_SEARCH = BASE_RESULTCODE + 4;
		/**
		 * 修改用户所在互动位置返回
		 */
		public static final int REQUEST_CODE_UPDATE_POSITION = BASE_RESULTCODE + 5;

		/**
		 * 二维码扫描跳转
		 */
		public static final int REQUEST_CODE_QRCODE_SCAN = BASE_RESULTCODE + 6;
	}
	
	/**
	 * Has no base. It holds a String constant whose text itself is the value, so any code that
	 * matches it must use exactly the same characters, including case and underscores.
	 */
	public class ReceiverAction {
		/**
		 * 新闻区域改变刷选新闻
		 */
		public static final String ACTION_NEWS_TAG_UPDATE = "action_news_tag_update";
	}
}
