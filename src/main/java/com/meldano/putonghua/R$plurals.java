/*
 * Holds one plurals resource id, with type byte 0x0e and entry index zero.
 */
package com.meldano.putonghua;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0e0000;
}
