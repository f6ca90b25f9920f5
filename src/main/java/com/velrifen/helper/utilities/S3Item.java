/*
 * Describes one stored file URL and links it to a database row through its table, entry id, id
 * column and flag column. It carries a trial counter that starts at zero and an updated time used
 * for sorting. The nested S3URL splits the URL at its slashes into bucket, key, file name and
 * directory.
 */
package com.velrifen.helper.utilities;

import java.util.ArrayList;
import java.util.List;

public class S3Item implements Comparable<S3Item> {
    int trial;
    String table;
    String entryId;
    String flagColumn;
    S3URL s3URL;
    String COL_ID;
    Long updated;

    public static List<Integer> getSlashIndices(String urlString) {
      List<Integer> slashIndices = new ArrayList<>();
        for(int i = 0; i < urlString.length(); i++) {
            if (urlString.charAt(i) == '/') {
              slashIndices.add(new Integer(i));
            }
        }
        return slashIndices;
    }


    public S3Item(String table, String entryId, String url, String COL_ID, String flagColumn, Long updated) {
        this.table = table;
        this.entryId = entryId;
        this.flagColumn = flagColumn;
        this.updated = updated;
        s3URL = new S3URL(url);
        trial = 0;
        this.COL_ID = COL_ID;
    }

    public static class S3URL {
        String url;
        String bucket;
        String key;
        String fileName;
        String dir;

        public S3URL(String urlString) {
            url = urlString;
            List<Integer> slashIndexArray = getSlashIndices(urlString);

          // At least four slashes are needed: the two after the scheme, one after the host and one
          // more. With fewer, all four parts stay null.
          if (slashIndexArray.size() > 3) {
            bucket = urlString.substring(slashIndexArray.get(2) +1, slashIndexArray.get(3));
            key = urlString.substring(slashIndexArray.get(3) +1);
            fileName = urlString.substring(slashIndexArray.get(slashIndexArray.size() -1) + 1);
            dir = urlString.substring(slashIndexArray.get(2), slashIndexArray.get(slashIndexArray.size() -1));
          }
        }

      public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public S3URL getS3URL() {
        return s3URL;
    }

    public void setS3URL(S3URL s3URL) {
        this.s3URL = s3URL;
    }

    public int getTrial() {
        return trial;
    }

    public void setTrial(int i) {
        this.trial = i;
    }

    public String getCOL_ID() {
        return COL_ID;
    }

    public void setCOL_ID(String colId) {
        this.COL_ID = colId;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getFlagColumn() {
        return flagColumn;
    }

    public void setFlagColumn(String flagColumn) {
        this.flagColumn = flagColumn;
    }

    /**
     * Items sort by updated time, oldest first. The item being compared must have a non-null
     * updated value.
     */
    @Override
    public int compareTo(S3Item s3Item) {
        return updated.compareTo(s3Item.getUpdated());
    }
}
