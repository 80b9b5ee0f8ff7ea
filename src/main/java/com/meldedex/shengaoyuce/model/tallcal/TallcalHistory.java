/*
 * Stores one history entry of parental height results: an int id, a boxed write time, and two
 * strings, dadTallResult and mumTallResult, which are read through getters only. Equality and
 * hashing depend only on historyId, so entries with the same id are equal whatever their results
 * hold.
 */
package com.meldedex.shengaoyuce.model.tallcal;

import java.util.Objects;

public class TallcalHistory {
    private int historyId;
    /**
     * This is a boxed Long, so it can be null, and unboxing a null value throws
     * NullPointerException.
     */
    private Long writeTime;

    private String dadTallResult;
    private String mumTallResult;

    public TallcalHistory (int historyId, Long writeTime, String dadTallResult, String mumTallResult) {
        this.historyId = historyId;
        this.writeTime = writeTime;
        this.dadTallResult = dadTallResult;
        this.mumTallResult = mumTallResult;
    }

    public String getDadTallResult () {
        return dadTallResult;
    }

    public int getHistoryId () {
        return historyId;
    }

    public String getMumTallResult () {
        return mumTallResult;
    }

    public Long getWriteTime () {
        return writeTime;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        TallcalHistory tallcalHistory = (TallcalHistory) obj;

        return historyId == tallcalHistory.historyId;
    }

    @Override
    public int hashCode () {
        return Objects.hash (historyId);
    }

    @Override
    public String toString () {
        // Prints the two results under the labels dadTallStr and mumTallStr rather than their
        // field names.
        return "TallcalHistory{id=" + historyId + ", writeTime=" + writeTime + ", dadTallStr='" + dadTallResult + "', mumTallStr='" + mumTallResult + "'}";
    }
}
