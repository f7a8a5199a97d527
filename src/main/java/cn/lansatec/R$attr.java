/*
 * An empty final class that declares no attribute identifiers.
 */
package cn.lansatec;

public final class R$attr {
}
