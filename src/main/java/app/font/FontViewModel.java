/*
 * Gives the UI a live list of the fonts whose language text includes the current language, ordered
 * by id and run again after each change to the Font table.
 */
package app.font;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;

import java.util.List;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.view.LanguageUtils;

public final class FontViewModel extends ViewModel {
  public final FontRepository repository;

  public FontViewModel() {
    repository = FontRepository.Companion.getInstance();
  }

  public final LiveData<List<Font>> getFonts() {
    // Fonts whose language list contains the current language.
    final String pattern = "%" + LanguageUtils.getCurrentLanguage() + "%";
    // The cast is needed to reach the database field that FontDaoImpl exposes.
    final FontDaoImpl dao = (FontDaoImpl) repository.getFontDao();
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE langs LIKE ? ORDER BY id ASC", 1);
    if (pattern == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, pattern);
    }
    return dao.database.getInvalidationTracker().createLiveData(new String[]{"Font"}, false, new FontListQuery(dao, query));
  }
}
