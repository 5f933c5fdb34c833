/*
 * Callback that receives an integer result identified by a string key.
 */
package com.pelmedex.ibidu7082;

/**
 * 结果处理接口。
 */
public interface ResultCallback {
  void onResult(String key, int result);
}
