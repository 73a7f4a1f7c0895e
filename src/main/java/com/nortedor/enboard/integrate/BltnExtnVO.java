/*
 * Minimal contract for a value object carrying a board id and a bltnNo.
 */
package com.nortedor.enboard.integrate;

public interface BltnExtnVO
{
    public String getBoardId();
    public String getBltnNo();
    public void setBoardId( String boardId );
    public void setBltnNo( String bltnNo );
}
