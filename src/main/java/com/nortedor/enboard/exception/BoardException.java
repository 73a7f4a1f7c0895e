package com.nortedor.enboard.exception;

/**
 * 게시판 기능에서 발생한 예외.
 */
public class BoardException extends BaseException {
}
