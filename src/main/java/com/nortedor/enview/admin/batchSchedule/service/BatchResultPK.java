/*
 * Key object for a batch result, holding one Integer id that defaults to 0;
 * BatchResultVO.getPrimaryKey builds one from its own id.
 */
package com.nortedor.enview.admin.batchSchedule.service;

public class BatchResultPK{

	private Integer resultId = 0;
	
	public BatchResultPK(){	}
	public BatchResultPK( Integer pk){
		this();
		resultId = pk;
	}
	public Integer getResultId(){
		return resultId;
	}
	public void setResultId( Integer resultId){
		this.resultId = resultId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchResult] ");
		buf.append(" ResultId=\"" + resultId + "\"");
		return buf.toString();
	}

}
