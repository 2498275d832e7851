/*
 * Holds one recipient's entry for a message: its own id, the id of the main message it belongs to,
 * a read status, the receiver id and a creation time string. Values come in through the
 * constructors or setters, and no method checks or converts them.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 资讯消息子表信息
 */
public class MessageSubVo {
	
	private Long id;//主键
	
    private String createTime;//创建时间
    
    private Integer type;//消息类型
    
    private Long messageId;//消息主表ID
    
    private Integer readStatus;// 已读状态
    
    private Long receiveId;//接收者ID

    /**
     * Fills four fields only; createTime and type stay null, so createTime has to come through
     * setCreateTime afterwards.
     */
    public MessageSubVo(Long id, Long messageId, Integer readStatus, Long receiveId) {
		this.id = id;
		this.messageId = messageId;
		this.readStatus = readStatus;
		this.receiveId = receiveId;
	}

	public MessageSubVo() {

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
    
    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReceiveId(Long receiveId) {
        this.receiveId = receiveId;
    }

    public Long getReceiveId() {
        return receiveId;
    }

}
