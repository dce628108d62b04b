/*
 * Carries the outcome of a task: a status that starts as OK, and an untyped value that starts as
 * null.
 */
package com.torderel.hebaodan.utils;

public class TaskResult {

  public static enum Result {
    /** 正常 */
    OK,
    /** 操作失败 */
    FAILED,
    /** 操作被取消 */
    CANCELLED,
    /** 网络错误 */
    NETWORK_ERROR,
    /** IO错误 */
    IO_ERROR,
    /** 认证错误 */
    AUTH_ERROR,
  }

  public TaskResult() {
    result = Result.OK;
  }

  public TaskResult.Result result;

  public Object value;


}
