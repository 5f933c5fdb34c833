package com.pelmedex.ibidu7082;

/**
 * Type of CompleteMiddleTabView.dataSource.
 */
public interface ConfigCallback {
}
