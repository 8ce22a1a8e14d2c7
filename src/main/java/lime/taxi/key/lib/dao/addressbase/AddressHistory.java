/*
 * A Room entity row whose primary key is the pair idx plus configId, so one idx can have one row
 * per config, and saving the same pair again addresses the same row. It has only plain fields with
 * getters and setters, which Room uses to read and write the columns.
 */
package lime.taxi.key.lib.dao.addressbase;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One address the user went to or starred, per district config. json holds the serialized address.
 */
@Entity(tableName = "AddressHistory", primaryKeys = {"idx", "configId"})
public class AddressHistory {

  // Part of the composite primary key. Room needs key columns to be non-null, which is why the
  // field is annotated and starts with a non-null value.
  @NonNull
  private String idx = "";
  private String description;
  private boolean isFavorited;
  private String json;
  private String createtime;
  // The second half of the key. The same idx under two configIds is two separate rows.
  private int configId;

  @NonNull
  public String getIdx() {
    return idx;
  }

  public void setIdx(@NonNull String idx) {
    this.idx = idx;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isFavorited() {
    return isFavorited;
  }

  public void setFavorited(boolean favorited) {
    isFavorited = favorited;
  }

  public String getJson() {
    return json;
  }

  public void setJson(String json) {
    this.json = json;
  }

  public String getCreatetime() {
    return createtime;
  }

  public void setCreatetime(String createtime) {
    this.createtime = createtime;
  }

  public int getConfigId() {
    return configId;
  }

  public void setConfigId(int configId) {
    this.configId = configId;
  }
}
