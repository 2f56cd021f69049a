/*
 * Empty base type for the per-view handlers stored as view tags.
 */
package com.drararel.www.adapter;

public class BaseViewHandler {
}
