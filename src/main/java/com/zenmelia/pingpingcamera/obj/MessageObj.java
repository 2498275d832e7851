/*
 * Message page wrapper in which content is the MsgObj list, null if missing.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageObj implements Serializable {
	private ArrayList<MsgObj> content;

	public ArrayList<MsgObj> getContent() {
		return content;
	}
}
