/*
 * An Error, so catch (Exception) blocks let it pass up and end the thread.
 */
package jp.co.prinera.nj.management;

/**
 * NJの停止処理によって呼出し元のスレッドを終了させるためのエラーです。
 */
public class NJStopped extends Error {

	static final long serialVersionUID = -3385183582271617394L;
}
