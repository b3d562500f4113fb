/*
 * Holds one item of the notice list in the user center, as read and written through getters and
 * setters. Most fields are plain values, but setting endtime or saletime also parses the text with
 * the pattern "yyyy-MM-dd HH:mm" in the device's default time zone and stores the result in
 * endtimeMillis or saletimeMillis. Those two millisecond fields have no setters, so they change
 * only through that parsing. When the text does not match the pattern, the stack trace is printed
 * and the millisecond field keeps its earlier value, which is 0 if it was never set. currtime gets
 * no such parsing, and currtimeL is set on its own.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 个人中心通知列表信息
 */
public class NoticeListItemVo implements Serializable {

	private String pic;
	private String itemurl;
	private String goodsname;
	/**
	 * Prices are mixed: currentprice and marketprice are ints, while strikeprice and price are
	 * kept as strings.
	 */
	private int currentprice;
	// 结束时间的毫秒数，由 endtime 解析得到
	private long endtimeMillis;
	private String currtime;
	private String endtime;

	private int marketprice;
	private String saletime;
	private String orderid;
	// 开始时间的毫秒数，由 saletime 解析得到
	private long saletimeMillis;
	
	/**
	 * 是否提前出价
	 */
	private boolean ahead;
	private String strikeprice;

	private String smallpic;
	private String minpic;
	private int picheight;
	private int picwidth;
	private long currtimeL;
	
	private String price;
	
	private int noticeType;
	
	private int type;
	
  

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}


	public boolean isAhead() {
		return ahead;
	}

	public void setAhead(boolean ahead) {
		this.ahead = ahead;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public int getCurrentprice() {
		return currentprice;
	}

	public void setCurrentprice(int currentprice) {
		this.currentprice = currentprice;
	}

	public String getEndtime() {
		return endtime;
	}

	/**
	 * The raw string is stored before parsing, so getEndtime returns it even when parsing fails.
	 * The pattern has only minute precision, so a parsed value is always a whole number of
	 * minutes: it is a multiple of 60000 ms, offset only by the time zone.
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		try {
			d = sdf.parse(endtime);
			this.endtimeMillis = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public String getCurrtime() {
		return currtime;
	}

	/**
	 * Only the string is stored; currtimeL is not derived from it and must be set through
	 * setCurrtimeL.
	 */
	public void setCurrtime(String currtime) {
		this.currtime = currtime;
		new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	public int getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(int marketprice) {
		this.marketprice = marketprice;
	}

	public String getSaletime() {
		return saletime;
	}

	/**
	 * Parses the same way as setEndtime, but into saletimeMillis, and leaves the old value in
	 * place on a parse error.
	 */
	public void setSaletime(String saletime) {
		this.saletime = saletime;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		try {
			d = sdf.parse(saletime);
			this.saletimeMillis = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getStrikeprice() {
		return strikeprice;
	}

	public void setStrikeprice(String strikeprice) {
		this.strikeprice = strikeprice;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	public String getMinpic() {
		return minpic;
	}

	public void setMinpic(String minpic) {
		this.minpic = minpic;
	}

	public int getPicheight() {
		return picheight;
	}

	public void setPicheight(int picheight) {
		this.picheight = picheight;
	}

	public int getPicwidth() {
		return picwidth;
	}

	public void setPicwidth(int picwidth) {
		this.picwidth = picwidth;
	}

	/**
	 * Filled only by setEndtime, so it stays 0 until endtime has been set with text that parses.
	 */
	public long getEndtimeMillis() {
		return endtimeMillis;
	}

	public long getCurrtimeL() {
		return currtimeL;
	}

	public void setCurrtimeL(long currtimeL) {
		this.currtimeL = currtimeL;
	}

	/**
	 * Filled only by setSaletime, and 0 until a parsable saletime has been set.
	 */
	public long getSaletimeMillis() {
		return saletimeMillis;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	

}
