/*
 * Holds one product record: identifiers, flags kept as strings, integer prices and sales counts,
 * display strings for media, subject and grade, activity times, and purchase and follow state.
 * Only pro_ID, can_click and isExam get explicit starting values (0, 1 and 0). Every other field
 * starts as null, 0 or false until a setter runs. Accessors copy values in and out without any
 * check or conversion.
 */
package com.ixvivex.bean;

public class ProductBean {
	/**
	 * The explicit 0 is the same as the int default, so an instance whose id was never set cannot
	 * be told apart from one set to 0.
	 */
	private int pro_ID = 0;

	private String Identifier; // 唯一ID编号
	/**
	 * Both flags are Strings, so a free or bought check must compare text such as "1"; a null from
	 * an unset field needs handling before calling equals on it.
	 */
	private String IsFree; // 1 是免费, 否则不免费
	private String Isbuy; // 1 表示已购买
	private String pro_Name;
	private String pro_Thumbnail;
	/**
	 * Prices are ints here, while PrivateTopicModel stores its prices as doubles, so a fractional
	 * price cannot be held in this class.
	 */
	private int pro_MarketPrice;
	private int pro_ShopPrice;
	private int pro_SaleNum;
	private String Ribate;// 返利求助券
	private String hitNum;// 点击率

	private String resourceTitle;
	private String imgUrl;
	private String playtime;// 海报播放时间
	private String videoUrl;
	/**
	 * With the boolean getter isPlay() and setter setPlay, bean-style tools see the property as
	 * "play", not "isPlay".
	 */
	private boolean isPlay;
	private String subject_name;
	private String grade_name;
	private String grade_type_name;

	private String activity_start;// 活动的开始时间
	private String activity_end;// 活动的结束时间
	private int can_click = 1;// 默认可以点击
	private int isExam = 0;//0 没有试卷  1 有 

	private String ticketCount;
	/**
	 * No range is enforced; any int, including negatives or values above 100, is stored as given.
	 */
	private int sale_progress;
	private int userfocus;// 是否关注，0为没有关注，1为已经关注
	private int activityId;
    /**
     * Both are kept as text; callers must parse servertime themselves before doing any time
     * arithmetic with it.
     */
    private String buystate;   //是否参团,1为参团,0为不参团
    private String servertime; //时间戳
	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public String getRibate() {
		return Ribate;
	}

	public void setRibate(String ribate) {
		Ribate = ribate;
	}

	public String getHitNum() {
		return hitNum;
	}

	public void setHitNum(String hitNum) {
		this.hitNum = hitNum;
	}

	public String getResourceTitle() {
		return resourceTitle;
	}

	public void setResourceTitle(String resourceTitle) {
		this.resourceTitle = resourceTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * The getter and setter for pro_ID sit apart (setPro_ID appears later); their order has no
	 * effect on behaviour.
	 */
	public int getPro_ID() {
		return pro_ID;
	}

	public String getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

	public String getIsFree() {
		return IsFree;
	}

	public void setIsFree(String isFree) {
		IsFree = isFree;
	}

	public String getIsbuy() {
		return Isbuy;
	}

	public void setIsbuy(String isbuy) {
		Isbuy = isbuy;
	}

	public void setPro_ID(int pro_ID) {
		this.pro_ID = pro_ID;
	}

	public String getPro_Name() {
		return pro_Name;
	}

	public void setPro_Name(String pro_Name) {
		this.pro_Name = pro_Name;
	}

	public String getPro_Thumbnail() {
		return pro_Thumbnail;
	}

	public void setPro_Thumbnail(String pro_Thumbnail) {
		this.pro_Thumbnail = pro_Thumbnail;
	}

	public int getPro_MarketPrice() {
		return pro_MarketPrice;
	}

	public void setPro_MarketPrice(int pro_MarketPrice) {
		this.pro_MarketPrice = pro_MarketPrice;
	}

	public int getPro_ShopPrice() {
		return pro_ShopPrice;
	}

	public void setPro_ShopPrice(int pro_ShopPrice) {
		this.pro_ShopPrice = pro_ShopPrice;
	}

	public int getPro_SaleNum() {
		return pro_SaleNum;
	}

	public void setPro_SaleNum(int pro_SaleNum) {
		this.pro_SaleNum = pro_SaleNum;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}


	public String getGrade_type_name() {
		return grade_type_name;
	}

	public void setGrade_type_name(String grade_type_name) {
		this.grade_type_name = grade_type_name;
	}

	public String getActivity_start() {
		return activity_start;
	}

	public void setActivity_start(String activity_start) {
		this.activity_start = activity_start;
	}

	public String getActivity_end() {
		return activity_end;
	}

	public void setActivity_end(String activity_end) {
		this.activity_end = activity_end;
	}

	public int getCan_click() {
		return can_click;
	}

	public void setCan_click(int can_click) {
		this.can_click = can_click;
	}

	public int getIsExam() {
		return isExam;
	}

	public void setIsExam(int isExam) {
		this.isExam = isExam;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public int getSale_progress() {
		return sale_progress;
	}

	public void setSale_progress(int sale_progress) {
		this.sale_progress = sale_progress;
	}

	public int getUserfocus() {
		return userfocus;
	}

	public void setUserfocus(int userfocus) {
		this.userfocus = userfocus;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getBuystate() {
		return buystate;
	}

	public void setBuystate(String buystate) {
		this.buystate = buystate;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}
}
