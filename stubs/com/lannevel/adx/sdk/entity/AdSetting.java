/*
 * Stand-in for the ADX SDK's settings (see AdTool), parsed with Gson from
 * {"data":{"as":[{"id":slotId,"wf":{"so":[{"id":network,"si":unitId,"pos":1,"vt":ms,"cpm":"1.5"}]}}]}}.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;

public final class AdSetting {
  public Data data;

  public static final class Data {
    public List<As> as;

    /** One ad slot and its waterfall. */
    public static final class As {
      public String id;
      public Wf wf;

      public static final class Wf {
        public List<So> so;

        /** One waterfall source: network id, unit id, position, valid time (ms) and cpm. */
        public static final class So {
          String id;
          String si;
          int pos;
          long vt;
          String cpm;

          public String getId() {
            return id;
          }

          public String getSi() {
            return si;
          }

          public int getPos() {
            return pos;
          }

          public long getVt() {
            return vt;
          }

          public String getCpm() {
            return cpm;
          }
        }
      }
    }
  }
}
