package jp.co.prinera.nj.management;

/**
 * サービスのMBeanを登録するためのインターフェースです。
 */
public interface MBeanRegistor {
}
