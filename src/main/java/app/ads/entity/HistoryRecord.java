/*
 * Plain holder of one history row, filled through setters and read by HistoryManager.saveHistory,
 * which writes each getter into the column of the same meaning.
 */
package app.ads.entity;

/**
 * One watched video; HistoryManager keeps one per id.
 */
public class HistoryRecord {

    /**
     * Key of the row; saving another record with this id overwrites it.
     */
    private int id;
    private String name;
    private String coverUrl;
    private String subtitle;
    /**
     * Stored as video_type; no meaning is given to its values here.
     */
    private int videoType;
    private String url;
    /**
     * Stored in column watch_time only; the last-watched cache does not use it.
     */
    private long watchTime;
    private int videoPosition;
    /**
     * Also copied as the watch time of the cached last-watched video on each save.
     */
    private long progress;
    private long duration;
    private int total;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getVideoType() { return videoType; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getWatchTime() { return watchTime; }
    public void setWatchTime(long watchTime) { this.watchTime = watchTime; }
    public int getVideoPosition() { return videoPosition; }
    public void setVideoPosition(int videoPosition) { this.videoPosition = videoPosition; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
