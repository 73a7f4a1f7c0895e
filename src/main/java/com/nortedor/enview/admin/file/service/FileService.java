/*
 * Declares the file administration operations: a paged search by a condition map, a detail lookup
 * by key, insert and update, deletes by value, by key or by a key list, and creating a directory.
 * All of these report failures as BaseException, while copyFileAbs lets IOException through.
 */
package com.nortedor.enview.admin.file.service;

import com.nortedor.enview.exception.BaseException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface FileService {

  public java.util.Collection findByPage(Map condition)
      throws BaseException;

  public FileVO detail(FilePK filePK, boolean retrieveAll)
      throws BaseException;

  public void insert(FileVO fileVO)
      throws BaseException;

  public void update(FileVO fileVO)
      throws BaseException;

  public void delete(FileVO fileVO)
      throws BaseException;

  public void delete(FilePK filePK, boolean removeAll)
      throws BaseException;

  public void delete(List removeKeys, boolean removeAll)
      throws BaseException;

  public void makeDir(String savepath)
      throws BaseException;
  
  public void copyFileAbs(File src, File dst)
      throws IOException;

}
