/*
 * An empty package-private class that has no members or behavior.
 */
package cn.lansatec;

class EmptyHolder {
}
