package download;

/** Sticky bus message: the downloads database was migrated, so the font records are checked against their files. */
public class DownloadEvent {
}
