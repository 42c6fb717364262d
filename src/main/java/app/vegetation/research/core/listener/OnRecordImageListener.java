package app.vegetation.research.core.listener;

/** Marks the screens that take record photos (RecordActivity, RecordDescActivity). */
public interface OnRecordImageListener {
}
