/*
 * Empty interface with no members, so implementing it adds nothing.
 */
package com.drararel.www.common;

public interface AdConfig {
}
