/*
 * Holds one admin notice: title, type, author, content, footer, timing strings and two Integer
 * status codes. Times are kept as plain strings, and the accessors only store and return values.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * admin消息管理实体
 */
public class NoticeVo {
	
    private Long id;//主键
    
    private String createTime;//创建时间
    
    private String title;//标题

    private Integer type;//类型

    private String author;//作者

    /**
     * Stored as given; nothing here compares it with publishTime or with the current time.
     */
    private String endTime;//失效时间

    private String publishTime;//发布时间

    /**
     * Boxed, so like showStatus it reads null until set, and unboxing it to int before then throws
     * NullPointerException.
     */
    private Integer publishStatus;//发布状态（1已发布，2待发布）

    private String content;//内容

    private Integer showStatus;//显示状态（1显示2隐藏）
    
    private String footer;//底部

    /**构造方法**/
    public NoticeVo(Long id, String title, Integer type, String author,
			String endTime, String publishTime, Integer publishStatus,
			String content, Integer showStatus) {
		// Copies the nine arguments straight into fields; createTime and footer are not parameters
		// and stay null until their setters run.
		super();
		this.id = id;
		this.title = title;
		this.type = type;
		this.author = author;
		this.endTime = endTime;
		this.publishTime = publishTime;
		this.publishStatus = publishStatus;
		this.content = content;
		this.showStatus = showStatus;
	}
    
    
	/**
	 * Leaves every field null, so callers fill them one by one, for example setPublishStatus(2)
	 * for a notice not yet published.
	 */
	public NoticeVo() {
		super();
		
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}

	public Integer getPublishStatus() {
		return publishStatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setShowStatus(Integer showStatus) {
		this.showStatus = showStatus;
	}

	public Integer getShowStatus() {
		return showStatus;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
    
}
