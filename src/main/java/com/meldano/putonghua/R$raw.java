/*
 * Gives int ids for raw resources under type byte 0x0f, with entries 0 through 7 in name order;
 * Android APIs use them to open each file's unprocessed bytes.
 */
package com.meldano.putonghua;

public final class R$raw {
  public static final int empty = 0x7f0f0000;

  public static final int picture_music = 0x7f0f0001;

  public static final int test_audition = 0x7f0f0002;

  public static final int test_du = 0x7f0f0003;

  public static final int test_essay = 0x7f0f0004;

  public static final int test_speech = 0x7f0f0005;

  public static final int test_term = 0x7f0f0006;

  public static final int test_word = 0x7f0f0007;
}
