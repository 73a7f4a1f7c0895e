/*
 * Key object for a batch action, holding one Integer id that defaults to 0;
 * BatchActionVO.getPrimaryKey builds one from its own id.
 */
package com.nortedor.enview.admin.batchSchedule.service;

public class BatchActionPK{

	private Integer actionId = 0;
	
	public BatchActionPK(){	}
	public BatchActionPK( Integer pk){
		this();
		actionId = pk;
	}
	public Integer getActionId(){
		return actionId;
	}
	public void setActionId( Integer actionId){
		this.actionId = actionId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchAction] ");
		buf.append(" ActionId=\"" + actionId + "\"");
		return buf.toString();
	}

}
