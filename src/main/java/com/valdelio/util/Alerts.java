/*
 * Builds and shows the app's modal AlertDialogs for picking offline or online work, choosing,
 * downloading and removing dictionaries, choosing storage, clearing stored lists, switching
 * language and font size, handling clipboard text and showing developer messages. Many dialogs are
 * built on the shared SiteConst.currentContext, and their button handlers store the choice through
 * SiteSharedStorage and then reopen the word database, reset the list screen or start a download.
 * The mode flow starts at selectMode, which compares free internal memory with the dictionary's
 * needs and leads to selectDownloadedDic, downloadDict or selectDictOnline; downloadDict leads
 * through checkExternalCard to downloadDictionary. The static IN_SELECT_WINDOW flag is the only
 * field and keeps mode dialogs from stacking.
 */
package com.valdelio.util;

import ad.lv.en.it.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valdelio.dao.MemoryMetter;
import com.valdelio.dao.UtilDao;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.nav.DetailActivity;
import com.valdelio.nav.DetailFragment;
import com.valdelio.nav.ListActivity;
import com.valdelio.nav.helper.BackExecutor;
import com.valdelio.nav.helper.RemoveStatInfo;
import com.valdelio.service.FileDownloader;
import com.valdelio.util.config.DictSetting;
import com.valdelio.util.config.VisitorMessageModel;

import java.text.NumberFormat;
import java.util.List;

/**
 * Holds static methods only; each call creates its own Builder, so calling a method twice shows
 * two separate dialogs.
 */
public class Alerts {

	/**
	 * Set by selectMode before any dialog is built and cleared by the mode buttons' handlers;
	 * while it is true, further selectMode calls return at once.
	 */
	private static boolean IN_SELECT_WINDOW = false;

	/**
	 * With one configured dictionary and isRemoving false, the dictionary is selected with no
	 * dialog. Otherwise the downloaded dictionaries are listed with an extra exit row: in remove
	 * mode a pick leads to removeDb, in select mode it becomes the current dictionary and is
	 * reloaded. With no downloaded dictionary, control goes to UtilDao.downloadDictionary(false).
	 */
	public static void selectDownloadedDic(boolean checkNtwork,
			boolean isRemoving) {

		// if one dictionary
		if (SiteConst.getRootConfig().getDictList().size() == 1
				&& !isRemoving) {
			// The current dictionary is stored before openWordDb and initSpeech run. The same
			// reload sequence recurs in the handlers below, so a change to one usually belongs in
			// all of them.
			SiteSharedStorage.set_CURRENT_DICT(SiteConst.getRootConfig()
					.getDictList().get(0).getDictType());
			SiteConst.openWordDb();
			SiteConst.listActivity.resetSearchString();
			SiteConst.listActivity.getMyAdapter().clear();
			SiteConst.initSpeech();
			SiteConst.setWorkingDbIsReady(true);
			SiteConst.listActivity.getStubScreen(true);
			return;
		}

		final List<DictSetting> downloadedDicts = UtilDao
				.getDownloadedDictionaries();

		// The second operand alone decides the result: any non-empty list enters this branch
		// whatever checkNtwork is, and an empty one takes the download path. The list must not be
		// null here, since that operand calls size() on it.
		if ((!checkNtwork && downloadedDicts != null && downloadedDicts
				.size() != 0)
				|| (0 != downloadedDicts.size())) {
			// When removing, a single downloaded dictionary skips the list and goes straight to the
			// removal confirmation.
			if (downloadedDicts.size() == 1 && isRemoving) {
				// only one dict
				removeDb(downloadedDicts.get(0).getDictType());
				return;
			}

			// The dialog is attached to SiteConst.currentContext rather than to a passed activity,
			// so that context must be a live activity when this runs.
			final Builder builder = new AlertDialog.Builder(
					SiteConst.currentContext);
			// Captured before the dialog opens so the exit row can restore the dictionary that was
			// current when the list was shown.
			final String currentDic = SiteSharedStorage.get_CURRENT_DICT();

			// One slot longer than the list so the last item is the exit label. Example: three
			// downloaded dictionaries fill indices 0 to 2 with names and index 3 with exit, and a
			// click with which == 3 equals size() and is treated as exit.
			final CharSequence[] spinnerItems = new CharSequence[downloadedDicts
					.size() + 1];

			int i = 0;
			for (DictSetting o : downloadedDicts) {
				spinnerItems[i] = o.getName();
				++i;
			}
			spinnerItems[i] = SiteConst.currentContext.getResources()
					.getString(R.string.exit);

			if (isRemoving) {
				builder.setTitle(SiteConst.currentContext.getResources()
						.getString(R.string.removeDictionary));
				builder.setItems(spinnerItems,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// The extra last row: nothing is removed, and the saved dictionary
								// is reopened and the list screen reset.
								if (which == downloadedDicts.size()) {

									SiteSharedStorage.set_CURRENT_DICT(currentDic);
									SiteConst.openWordDb();
									SiteConst.listActivity.resetSearchString();
									SiteConst.listActivity.getMyAdapter()
											.clear();
									SiteConst.initSpeech();
									SiteConst.setWorkingDbIsReady(true);
								} else {
									// The clicked row is matched back to the root configuration by
									// name, ignoring case, and the dictionary type is taken from
									// that configuration entry. If no name matches, dictSetting
									// stays null.
									DictSetting d = downloadedDicts
											.get(which);
									DictSetting dictSetting = null;
									for (int j = 0; j < SiteConst
											.getRootConfig().getDictList()
											.size(); ++j) {
										if (d.getName()
												.equalsIgnoreCase(
														SiteConst
																.getRootConfig()
																.getDictList()
																.get(j)
																.getName())) {
											dictSetting = SiteConst
													.getRootConfig()
													.getDictList().get(j);
											break;
										}
									}
									// removeDb only opens a confirmation dialog; nothing is
									// deleted until its yes button is pressed.
									removeDb(dictSetting.getDictType());
								}
							}
						});
			} else {
				// In select mode the dialog cannot be dismissed by back or by touching outside, so
				// the user must pick a dictionary or the exit row. The remove-mode dialog keeps
				// the default and can be cancelled with no action.
				builder.setCancelable(false);
				builder.setTitle(SiteConst.currentContext.getResources()
						.getString(R.string.selectDic));
				builder.setItems(spinnerItems,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								if (which == downloadedDicts.size()) {

									// Exit restores the dictionary saved when the dialog opened
									// and runs the full reload, including the stub screen.
									SiteSharedStorage.set_CURRENT_DICT(currentDic);
									SiteConst.openWordDb();
									SiteConst.listActivity.resetSearchString();
									SiteConst.listActivity.getMyAdapter()
											.clear();
									SiteConst.initSpeech();
									SiteConst.setWorkingDbIsReady(true);
									SiteConst.listActivity.getStubScreen(true);
								} else {
									DictSetting d = downloadedDicts
											.get(which);
									// If no configuration name matches, the current dictionary is
									// left unchanged and the reload below reopens it.
									for (int j = 0; j < SiteConst
											.getRootConfig().getDictList()
											.size(); ++j) {
										if (d.getName()
												.equalsIgnoreCase(
														SiteConst
																.getRootConfig()
																.getDictList()
																.get(j)
																.getName())) {
											SiteSharedStorage
													.set_CURRENT_DICT(SiteConst
															.getRootConfig()
															.getDictList()
															.get(j)
															.getDictType());
											break;
										}
									}
									// reset
									SiteConst.openWordDb();
									SiteConst.listActivity.resetSearchString();
									SiteConst.listActivity.getMyAdapter()
											.clear();
									SiteConst.initSpeech();
									SiteConst.setWorkingDbIsReady(true);
									SiteConst.listActivity.getStubScreen(true);
								}
							}
						});
			}
			final AlertDialog alert = builder.create();
			alert.show();
		} else {
			UtilDao.downloadDictionary(false);
		}
	}

	// ============================================================================
	public static void downloadDict(boolean checkNtwork) {
		// Clears the loaded-dictionary info before the network title is built and before any
		// dictionary list is read. The title is the download label plus the result of
		// SiteConst.haveNetworkConnection() on a new line.
		UtilDao.resetInfoAboutLoadedDicts();
		String message = SiteConst.currentContext.getResources().getString(
				R.string.downloadNewDictionary)
				+ "\r\n" + SiteConst.haveNetworkConnection();
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		// save current base
		final String currentDic = SiteSharedStorage.get_CURRENT_DICT();

		builder.setTitle(message);

		// notDownloadedDicts message
		if (checkNtwork) {
			// With checkNtwork true the dialog is a plain yes/no prompt: download starts through
			// DbCreatorOKlListener, and no is handled by DbEmptyCancelListener.
			builder.setMessage(R.string.newDict).setCancelable(false);
			builder.setPositiveButton(R.string.download,
					new DbCreatorOKlListener(false));
			builder.setNegativeButton(R.string.no, new DbEmptyCancelListener());
		} else {
			builder.setCancelable(false);
			// show list of notDownloadedDicts dictionaries
			final List<DictSetting> notDownloadedDicts = UtilDao
					.getNotDownloadedDicts();
			// if a single one
			if (notDownloadedDicts.size() == 1) {
				// A single missing dictionary is stored as current and passed straight to
				// checkExternalCard; the builder made above is dropped without being shown.
				SiteSharedStorage.set_CURRENT_DICT(notDownloadedDicts.get(0).getDictType());
				checkExternalCard(SiteSharedStorage.get_CURRENT_DICT());
				return;
			}
			// Same layout as in selectDownloadedDic: n names followed by an exit label at index n.
			final CharSequence[] spinnerItems = new CharSequence[notDownloadedDicts
					.size() + 1];

			int i = 0;
			for (DictSetting o : notDownloadedDicts) {
				spinnerItems[i] = o.getName();
				++i;
			}
			spinnerItems[i] = SiteConst.currentContext.getResources()
					.getString(R.string.exit);

			builder.setItems(spinnerItems,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Exit switches to online mode and restores the dictionary that was
							// current before, without starting a download.
							if (which == notDownloadedDicts.size()) {
								SiteConst.setModeOnline();
								SiteSharedStorage.set_CURRENT_DICT(currentDic);
								SiteConst.listActivity.resetSearchString();
								SiteConst.listActivity.getStubScreen(true);

								SiteConst.initSpeech();
							} else {
								// The picked name is matched to the configuration, ignoring case,
								// and the stored current dictionary is then handed to
								// checkExternalCard. If nothing matches, the previous current
								// dictionary is used.
								DictSetting d = notDownloadedDicts.get(which);
								for (int j = 0; j < SiteConst.getRootConfig()
										.getDictList().size(); ++j) {
									if (d.getName().equalsIgnoreCase(
											SiteConst.getRootConfig()
													.getDictList().get(j)
													.getName())) {
										SiteSharedStorage
												.set_CURRENT_DICT(SiteConst
														.getRootConfig()
														.getDictList().get(j)
														.getDictType());
										break;
									}
								}
								checkExternalCard(SiteSharedStorage
										.get_CURRENT_DICT());
							}
						}
					});
		}
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears any earlier SD-card choice and temporary storage for dictType, then asks where to
	 * download. With no external card path it downloads at once; otherwise it records the first
	 * path as temporary storage and offers one SD button for one path, two SD buttons for two or
	 * more (paths after the second are not offered), and an internal memory button. If building
	 * the message throws, it downloads without asking.
	 */
	public static void checkExternalCard(final String dictType) {
		SiteSharedStorage.resetUseSdCard(dictType);
		SiteSharedStorage.resetTempStorageForDownloading(dictType);
		final List<String> externalCardPath = UtilDao.getExternalCardPaths();
		// A null list means no external card, so the download goes to the default location left by
		// the resets above.
		if (externalCardPath == null) {
			downloadDictionary(dictType);
			return;
		}

		// to save the path
		SiteSharedStorage.setTempStorageForDownloading(dictType,
				externalCardPath.get(0));

		// The first card path is recorded as temporary download storage before the user answers,
		// whichever button is pressed later.
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		builder.setTitle("");

		// Any exception from reading free space ends the dialog path, and the download runs with
		// the storage settings as reset above.
		try {
			String message = getCheckExternalCardMessage(externalCardPath);

			builder.setMessage(message).setCancelable(false);
		} catch (Exception e) {
			downloadDictionary(dictType);
			return;
		}

		// One path: the positive button marks the first path for SD use before downloading.
		if (externalCardPath.size() == 1) {
			builder.setPositiveButton(R.string.sdCard,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FireBaseAnalitic.logEvent("use SD card", "");
							SiteSharedStorage.setUseSdCard(
									externalCardPath.get(0), dictType);
							downloadDictionary(dictType);
						}
					});
		} else if (externalCardPath.size() > 1) {
			// Two or more paths: the neutral button uses path 0 and the positive button uses path
			// 1; each stores its path with setUseSdCard before downloading.
			builder.setNeutralButton(R.string.sdCard1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FireBaseAnalitic.logEvent("use SD card", "");
							SiteSharedStorage.setUseSdCard(
									externalCardPath.get(0), dictType);
							downloadDictionary(dictType);
						}
					});
			builder.setPositiveButton(R.string.sdCard2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FireBaseAnalitic.logEvent("use SD card", "");
							SiteSharedStorage.setUseSdCard(
									externalCardPath.get(1), dictType);
							downloadDictionary(dictType);
						}
					});
		}

		builder.setNegativeButton(R.string.internalMemory,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The internal memory choice calls no setUseSdCard, so the resetUseSdCard
						// done on entry decides where the download goes.
						FireBaseAnalitic.logEvent("use internam memory", "");
						downloadDictionary(dictType);
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fills useSdCard (two arguments) for one path or useSdCard2 (three arguments) for two or
	 * more, with free internal memory and free card space in megabytes formatted for
	 * SiteConst.CURRENT_LOCALE. Example: 3,221,225,472 bytes divided by 1024 twice is 3072, which
	 * an English locale formats as "3,072". With an empty list no branch runs and the empty string
	 * is returned.
	 */
	private static String getCheckExternalCardMessage(
			List<String> externalCardPath) throws Exception {
		NumberFormat nf = NumberFormat.getNumberInstance(SiteConst.CURRENT_LOCALE);
		String internalMemoryMb;
		String sdInsertedMb = "";
		String sdInsertedMb1 = "";
		String sdInsertedMb2 = "";
		String message = "";

		// Dividing twice by 1024 turns bytes into megabytes before the number is formatted.
		internalMemoryMb = nf.format(MemoryMetter
				.getAvailableInternalMemorySize()
				/ 1024 / 1024);

		if (externalCardPath.size() == 1) {
			sdInsertedMb = nf.format(MemoryMetter.getExternalMemorySize(externalCardPath.get(0))
					/ 1024 / 1024);
			message = SiteConst.currentContext.getString(R.string.useSdCard);
		}

		// Only the first two card paths are measured, matching the two SD buttons in
		// checkExternalCard.
		if (externalCardPath.size() > 1) {
			sdInsertedMb1 = nf.format(MemoryMetter.getExternalMemorySize(externalCardPath.get(0))
					/ 1024 / 1024);
			sdInsertedMb2 = nf.format(MemoryMetter.getExternalMemorySize(externalCardPath.get(1))
					/ 1024 / 1024);
			message = SiteConst.currentContext.getString(R.string.useSdCard2);
		}

		if (externalCardPath.size() == 1) {
			message = String.format(message, internalMemoryMb, sdInsertedMb);
		}

		if (externalCardPath.size() > 1) {
			message = String.format(message, internalMemoryMb, sdInsertedMb1,
					sdInsertedMb2);
		}

		return message;
	}

	/**
	 * Shows the stub screen and deletes leftover zip files before the FileDownloader thread
	 * starts, so the new download does not sit alongside old archives.
	 */
	public static void downloadDictionary(final String dictType) {
		SiteConst.listActivity.getStubScreen(true);
		LvZip.removeZipFiles();
		// download dictionary
		new FileDownloader().start(false);
	}

	// ============================================================================
	public static void clearVisitors(final Activity activity) {
		// The removal itself happens in RemoveStatInfo when yes is pressed; the no button has a
		// null listener, so it only closes the dialog.
		final Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("");
		builder.setMessage(R.string.configCleanLabel).setCancelable(false);
		builder.setPositiveButton(R.string.yes, new RemoveStatInfo(activity));
		builder.setNegativeButton(R.string.no, null);
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void selectLanguage(final Activity activity,
			final String lang1, final String lang2) {
		// Picks the values and entries arrays for the app name, keeps the entries whose code
		// matches either language of the current dictionary settings, and maps lang1 to the
		// positive button and lang2 to the negative button. Each button saves the language, sets
		// the locale and recreates the activity.
		final Builder builder = new AlertDialog.Builder(activity);

		String[] values = null;
		String[] entries = null;
		// For an app name outside the seven listed here, values and entries stay null.
		if ("PlRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_plru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_plru);
		} else if ("EnRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_enru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_enru);
		} else if ("DeRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_deru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_deru);
		} else if ("FrRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_frru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_frru);
		} else if ("ItRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_itru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_itru);
		} else if ("SpRu".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_spru);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_spru);
		} else if ("EnIt".equals(SiteConst.getRootConfig().getAppName())) {
			values = activity.getResources().getStringArray(
					R.array.configLanguageHelp_values_enit);
			entries = activity.getResources().getStringArray(
					R.array.configLanguageHelp_entries_enit);
		}

		// Two slots, so the filter expects at most two codes matching the dictionary's languages.
		// Example: values {"en","ru","de"} with languages "en" and "ru" give helpValues
		// {"en","ru"} and the matching entries at the same indices.
		String[] helpValues = new String[2];
		String[] helpEntries = new String[2];
		DictSetting dictSetting = SiteConst.getDictSettings();

		int q = 0;
		for (int i = 0; i < values.length; ++i) {
			if (values[i].equalsIgnoreCase(dictSetting.getLang1())
					|| values[i].equalsIgnoreCase(dictSetting.getLang2())) {
				helpValues[q] = values[i];
				helpEntries[q] = entries[i];
				++q;
			}
		}

		// An unfilled slot stays null, and lang1.equals(null) is false, so a language with no
		// match gets no button.
		for (int i = 0; i < helpValues.length; ++i) {

			if (lang1.equals(helpValues[i])) {
				builder.setPositiveButton(helpEntries[i],
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SiteSharedStorage.setLanguage(lang1);
								SiteConst.setLocale(lang1);
								// Recreating the activity reloads its resources under the locale
								// just set.
								activity.recreate();
							}
						});
			}

			if (lang2.equals(helpValues[i])) {
				builder.setNegativeButton(helpEntries[i],
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SiteSharedStorage.setLanguage(lang2);
								SiteConst.setLocale(lang2);
								activity.recreate();
							}
						});
			}
		}

		builder.setTitle("");
		// Each half of the message is read in its own language, so both speakers can read the
		// prompt before choosing.
		builder.setMessage(
				Formater.getResourceForLocale(activity, lang1,
						R.string.configLanguageHelp)
						+ " / "
						+ Formater.getResourceForLocale(activity, lang2,
								R.string.configLanguageHelp)).setCancelable(
				false);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void clearHistory(final Activity activity) {
		// On yes, all history rows are removed through historyDao and the screen is refreshed if
		// it implements BackExecutor.
		final Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("");
		builder.setMessage(R.string.configCleanLabel).setCancelable(false);
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SiteConst.statDaoHelper.historyDao.removeAllHistory();
						// The instanceof test is false for null as well, so only BackExecutor
						// screens are refreshed; any other caller keeps showing its old list.
						if (null != activity
								&& activity instanceof BackExecutor) {
							((BackExecutor) activity).reloadList();
						}
					}
				});
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void clearFavorites(final Activity activity) {
		// Same pattern as clearHistory, but applied to the favorites table through favoriteDao.
		final Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("");
		builder.setMessage(R.string.configCleanLabel).setCancelable(false);
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SiteConst.statDaoHelper.favoriteDao.removeAllFavorites();
						if (null != activity
								&& activity instanceof BackExecutor) {
							((BackExecutor) activity).reloadList();
						}
					}
				});
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void clearSelectedVisitors(final Activity activity) {
		final Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("");
		builder.setMessage(R.string.configCleanLabelSelected).setCancelable(
				false);
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirmation only signals the calling screen. Any removal is left to
						// its reloadList.
						if (null != activity
								&& activity instanceof BackExecutor) {
							((BackExecutor) activity).reloadList();
						}
					}
				});
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void clearVisitor(final Activity activity) {
		// The message names the original text of SiteConst.getCurrentWord(), and
		// RemoveStatInfo(true) handles the yes button. The label is read from
		// SiteConst.currentContext, not from the activity passed in.
		final Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");

		builder.setMessage(
				SiteConst.currentContext.getResources().getString(
						R.string.configCleanLabelSingle)
						+ ": " + SiteConst.getCurrentWord().getWordOriginal())
				.setCancelable(false);
		builder.setPositiveButton(R.string.yes, new RemoveStatInfo(true));
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void thanx(final Activity activity) {
		// Not cancellable, so the user must press OK, which opens DetailActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, reusing an existing instance in the task and closing screens
		// above it, and then finishes the calling activity.
		final Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage(R.string.thanx).setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity,
								DetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void removeDb(final String dictForDelete) {
		// The dictionary type is kept in the RemoveListener, which runs the removal on yes; the no
		// handler is empty and only closes the dialog. The title shows the name looked up with
		// getDict.
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		final RemoveListener removeListener = new RemoveListener();
		removeListener.dictForDelete = dictForDelete;

		DictSetting dictSetting = SiteConst.getRootConfig().getDict(
				dictForDelete);

		builder.setTitle(SiteConst.currentContext.getResources().getString(
				R.string.removeComfirmation)
				+ ": " + dictSetting.getName());

		builder.setPositiveButton(R.string.yes, removeListener);
		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void error(final String message) {
		// Not cancellable; its only button is a literal "exit" and is handled by
		// DbEmptyCancelListener.
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		builder.setTitle("");
		builder.setMessage(
				SiteConst.currentContext.getResources().getString(R.string.error)
						+ ": " + message).setCancelable(false);
		builder.setNegativeButton("exit", new DbEmptyCancelListener());
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================

	private static String getMessageForSelectModeAlert() {
		// With a downloaded dictionary, the text is the current-mode label, a blank line and the
		// downloaded notice, whose format placeholder is filled with the offline or online label.
		// Otherwise the setting-mode text is filled with the dictionary's size string.
		String message;
		// if a dictionary is already downloaded
		if (SiteConst.downloadedDictionaryExists()) {
			message = SiteConst.currentContext.getResources().getString(
					R.string.currentMode)
					+ "\n\n";
			message += SiteConst.currentContext.getResources().getString(
					R.string.dictionaryIsDownloaded);

			message = String
					.format(message,
							SiteConst.isOfflineMode() ? SiteConst.currentContext
									.getResources().getString(
											R.string.offlineMode)
									: SiteConst.currentContext.getResources()
											.getString(R.string.onlineMode));
		} else {
			String dictionaryMemory = SiteConst.getDictSettings()
					.getDictSizeAppropriatedString();

			message = SiteConst.currentContext.getResources().getString(
					R.string.settingMode);

			message = String.format(message, dictionaryMemory);
		}

		return message;
	}

	// ============================================================================
	public static void selectMode() {
		// Needed space is the zipped plus unzipped size times 1.4, and free internal memory is
		// subtracted from it. Example: 104,857,600 + 262,144,000 = 367,001,600, times 1.4 is
		// 513,802,240; with 629,145,600 free the result is -115,343,360, which is below zero, so
		// the dialog with both modes is shown. A result of exactly 0 takes the not-enough-space
		// path.
		if (IN_SELECT_WINDOW) {
			return;
		}
		// Set before memory is measured, so a second call during this one returns at once.
		IN_SELECT_WINDOW = true;

		long internalAvailable = MemoryMetter.getAvailableInternalMemorySize();
		long internalAvailableNeeded = (int) ((SiteConst.getDictSettings()
				.getDictSizeAppropriated() + SiteConst.getDictSettings()
				.getDictSizeUnzipAppropriated()) * 1.4);

		long missedMemory = internalAvailableNeeded - internalAvailable;
		if (missedMemory < 0) {
			selectModeEnoughSpace();
		} else {
			selectModeNotEnoughSpace(missedMemory);
		}
	}

	// ============================================================================
	// if not enough space for unzip
	private static void selectModeNotEnoughSpace(final long missedMemory) {
		// Bytes are turned into whole megabytes for the message. Example: 115,343,360 / 1024 /
		// 1024 = 110.
		final String missedMemoryString = "" + (int) (missedMemory / 1024 / 1024);
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		UtilDao.resetInfoAboutLoadedDicts();

		builder.setTitle(SiteConst.haveNetworkConnection());
		builder.setMessage(String.format(SiteConst.currentContext.getResources()
				.getString(R.string.noEnoughSpaceForUnzip), missedMemoryString));

		// Not cancellable and only the online button is offered, so pressing it is the only way
		// out of this dialog.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.onlineMode,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SiteConst.setModeOnline();
						// The flag is cleared before selectDictOnline, so a later selectMode call
						// can open a mode dialog again.
						IN_SELECT_WINDOW = false;
						selectDictOnline();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	// if enough space for unzip
	private static void selectModeEnoughSpace() {
		IN_SELECT_WINDOW = true;
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		UtilDao.resetInfoAboutLoadedDicts();

		builder.setTitle(SiteConst.haveNetworkConnection());
		builder.setMessage(getMessageForSelectModeAlert());

		builder.setCancelable(false);
		builder.setPositiveButton(R.string.offlineMode,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Offline mode: with no downloaded dictionary, the download list opens;
						// otherwise the downloaded dictionaries are offered in select mode
						// (isRemoving false).
						SiteConst.setModeOffline();
						SiteConst.currentContext.getStubScreen(true);
						int downloadedDictionaries = UtilDao
								.getDownloadedDictionaries().size();

						// download one if none is present, otherwise choose among the downloaded
						if (downloadedDictionaries == 0) {
							downloadDict(false);
						} else {
							selectDownloadedDic(true, false);
						}
						// Cleared after the next dialog is shown; that dialog does not hold the
						// flag, so selectMode can run again while it is open.
						IN_SELECT_WINDOW = false;
					}
				});

		builder.setNegativeButton(R.string.onlineMode,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Online mode needs no local files, so the user goes straight to choosing
						// a dictionary.
						SiteConst.setModeOnline();
						selectDictOnline();
						SiteConst.currentContext.getStubScreen(true);
						IN_SELECT_WINDOW = false;
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void selectDictOnline() {
		// if one dictionary
		if (SiteConst.getRootConfig().getDictList().size() == 1) {
			SiteSharedStorage.set_CURRENT_DICT(SiteConst.getRootConfig()
					.getDictList().get(0).getDictType());
			SiteConst.listActivity.getStubScreen(true);
			return;
		}

		final Builder builder = new AlertDialog.Builder(SiteConst.currentContext);
		builder.setTitle(SiteConst.currentContext.getResources().getString(R.string.selectDictionary));
		builder.setCancelable(false);

		final List<DictSetting> allOnlineDics = SiteConst.getAllDicts();
		final CharSequence[] spinnerItems = new CharSequence[allOnlineDics.size()];

		int i = 0;
		for (DictSetting o : allOnlineDics) {
			spinnerItems[i] = o.getName();
			++i;
		}

		builder.setItems(spinnerItems, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				DictSetting d = allOnlineDics.get(which);
				for (int j = 0; j < SiteConst.getRootConfig().getDictList()
						.size(); ++j) {
					if (d.getName().equalsIgnoreCase(
							SiteConst.getRootConfig().getDictList().get(j)
									.getName())) {
						SiteSharedStorage.set_CURRENT_DICT(SiteConst
								.getRootConfig().getDictList().get(j)
								.getDictType());
						SiteConst.listActivity.getStubScreen(true);
						break;
					}
				}
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void noInternet(Activity activity) {
		// The OK handler is empty and only closes the dialog.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage(R.string.noInternet).setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			// If showing on the given activity throws, one more attempt is made on
			// SiteConst.currentContext. In that call the two contexts are the same object, so a
			// second failure is swallowed and the recursion stops.
			try{
			final AlertDialog alert = builder.create();
			alert.show();
			} catch (Exception e){
				if (SiteConst.currentContext != activity){
					noInternet(SiteConst.currentContext);
				}
			}
	}

	// ============================================================================
	public static void feedbackInfo(Activity activity, int code) {
		// code is a string resource id used as the message; OK only closes the dialog.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage(code).setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================

	public static void clipboardFirstQuestion(final String message) {
		// The "1111" marker in the resource text is replaced with the clipboard text. Each button
		// stores a clipboard behaviour: by request stores it and then asks about this text again
		// through clipboardByRequest, always stores it and puts the text into the search field,
		// and never only stores the setting.
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);

		builder.setTitle(SiteConst.currentContext.getResources().getString(
				R.string.mainClipboardTitle));
		builder.setCancelable(false);

		String messageAlert = SiteConst.currentContext.getResources()
				.getString(R.string.clipboardMessage);
		builder.setMessage(messageAlert.replace("1111", message));

		builder.setPositiveButton(R.string.clipboardByRequest,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MyClipboardManager
								.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_BY_REQUEST);
						clipboardByRequest(message);
					}
				});
		builder.setNegativeButton(R.string.clipboardAlways,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MyClipboardManager
								.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_ALWAYS);
						SiteConst.listActivity.resetSearchString(message);
					}
				});

		builder.setNeutralButton(R.string.clipboardNever,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MyClipboardManager
								.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_NEVER);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	// ============================================================================

	public static void clipboardByRequest(final String message) {
		// Asks about one clipboard text; yes puts it into the search field and no only closes the
		// dialog.
		Builder builder = new AlertDialog.Builder(SiteConst.currentContext);

		builder.setTitle(SiteConst.currentContext.getResources().getString(
				R.string.mainClipboardTitle));
		builder.setCancelable(false);

		String messageAlert = SiteConst.currentContext.getResources()
				.getString(R.string.clipboardMessageShort);
		builder.setMessage(messageAlert.replace("1111", message));

		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SiteConst.listActivity.resetSearchString(message);
					}
				});
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void resetFonts(Activity activity, int code,
			DialogInterface.OnClickListener listener) {
		// A generic yes/no prompt titled with the string resource code; the caller's listener runs
		// on yes and no only closes the dialog.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(code));

		builder.setPositiveButton(R.string.yes, listener);
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void removeVisitors(Activity activity, int code,
			DialogInterface.OnClickListener listener) {
		// Same shape as resetFonts; the caller's listener does the work on yes.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(code));

		builder.setPositiveButton(R.string.yes, listener);
		builder.setNegativeButton(R.string.no, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void clearSearchStringWhenBack(final Activity activity) {
		// Yes and no both store the preference. Because the dialog stays cancellable, back or an
		// outside touch closes it without storing anything.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.attention));
		builder.setMessage(activity.getResources().getString(
				R.string.clearSearchStringWhenBack));
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SiteSharedStorage.setClearSearchStringWhenBack(true);
					}
				});

		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SiteSharedStorage.setClearSearchStringWhenBack(false);
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static void setTranslateFonrSize(final DetailFragment translateFragment) {
		// The buttons are registered with null listeners and rewired in OnShowListener, because
		// getButton returns the buttons only after the dialog is shown. Their View listeners do
		// not close the dialog, so plus and minus can be pressed many times, each changing the
		// size by one step; only OK calls dismiss.
		Builder builder = new AlertDialog.Builder(DetailActivity.detailActivity);
		builder.setTitle(DetailActivity.detailActivity.getResources().getString(
				R.string.fontSize));
		builder.setMessage(SiteConst.currentContext.getResources().getString(
				R.string.defaultMessageSizeMessage));

		builder.setCancelable(true);
		builder.setPositiveButton(R.string.plus, null);
		builder.setNegativeButton(R.string.minus, null);
		builder.setNeutralButton(R.string.ok, null);

		final AlertDialog alertDialog = builder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				AlertDialog dialog = (AlertDialog) dialogInterface;

				Button ok = dialog
						.getButton(DialogInterface.BUTTON_NEUTRAL);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});

				Button minus = dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				minus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						translateFragment.setTextSize(-1);
					}
				});

				Button plus = dialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				plus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						translateFragment.setTextSize(1);
					}
				});
			}
		});

		alertDialog.show();
	}

	// ============================================================================
	public static void setListFonrSize(final ListActivity activity) {
		// Same rewiring as setTranslateFonrSize, but each press changes the list text size by 5
		// instead of 1.
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.fontSize));
		builder.setMessage(activity.getResources().getString(
				R.string.defaultMessageSizeMessage));

		builder.setCancelable(true);
		builder.setPositiveButton(R.string.plus, null);
		builder.setNegativeButton(R.string.minus, null);
		builder.setNeutralButton(R.string.ok, null);

		final AlertDialog alertDialog = builder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				AlertDialog dialog = (AlertDialog) dialogInterface;

				Button ok = dialog
						.getButton(DialogInterface.BUTTON_NEUTRAL);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});

				Button minus = dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				minus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						activity.setTextSize(-5);
					}
				});

				Button plus = dialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				plus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						activity.setTextSize(5);
					}
				});
			}
		});

		alertDialog.show();
	}

	// ============================================================================
	public static void showDeveloperAlertMessage(final ListActivity parent) {
		// Shows the stored developer message: the title falls back to the default label when the
		// sub-title is null, the positive label falls back to "OK", and the neutral and negative
		// buttons appear only when their labels exist. Each button passes its number to
		// buttonAction.
		final VisitorMessageModel message = SiteSharedStorage.getDeveloperTeamAlert();

		final View alertView = LayoutInflater.from(parent).inflate(
				R.layout.message_dialog_view, null);

		final Builder builder = new AlertDialog.Builder(parent);
		
		builder.setTitle((message.getSubTitle() == null) ? parent.getResources().getString(R.string.developerTeamAlert) : message.getSubTitle());
		builder.setMessage(message.getTitle());
		builder.setView(alertView);

		builder.setPositiveButton((message.getButton1() != null) ? message
				.getButton1() : "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int which) {
				// The raw button1 label is recorded even when it is null and "OK" was shown.
				buttonAction(message.getButton1(), message, 1);
			}
		});

		if (message.getButton2() != null) {
			builder.setNeutralButton(message.getButton2(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								final int which) {
							buttonAction(message.getButton2(), message, 2);
						}
					});
		}
		if (message.getButton3() != null) {
			builder.setNegativeButton(message.getButton3(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								final int which) {
							buttonAction(message.getButton3(), message, 3);
						}
					});
		}

		final AlertDialog dialog = builder.create();
		dialog.show();

		// The size is read after show() so the window frame is measured. Example: a 1080 by 1920
		// frame gives a minimum of 972 by 576 pixels.
		final Rect sizeRect = new Rect();
		parent.getWindow().getDecorView().getWindowVisibleDisplayFrame(sizeRect);
		alertView.setMinimumWidth((int) (sizeRect.width() * 0.90f)); // 90%
		alertView.setMinimumHeight((int) (sizeRect.height() * 0.30f)); // 30%
		dialog.setView(alertView);

	}

	// ============================================================================
	private static void buttonAction(String buttonLabel,
			final VisitorMessageModel message, final int buttonNuber) {
		// The response is recorded with the button label and the message's link person id, and the
		// stored alert is then set to null.
		SiteSharedStorage.addDeveloperActionResponse(buttonLabel,
				message.getLinkPersonUid());
		SiteSharedStorage.addDeveloperTeamAlert(null);

		// buttons are numbered from 1
		String link2 = null;
		if (1 == buttonNuber)
			link2 = message.getAction1();
		else if (2 == buttonNuber)
			link2 = message.getAction2();
		else if (3 == buttonNuber)
			link2 = message.getAction3();

		// A link starting with "market:" opens the Play Store through openAppRating, and one
		// starting with "http:" opens a view intent. Any other prefix, including "https:", and a
		// null link do nothing.
		if (null != link2) {
			if (link2.startsWith("market:")) {
				openAppRating(SiteConst.currentContext, link2);
			} else if (link2.startsWith("http:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link2));
				SiteConst.currentContext.startActivity(intent);
			}
		}
	}

	// ============================================================================
	public static void openAppRating(Activity activity, String link) {
		// open the link only in the Google Play app
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Lists every activity that can handle the link and launches the first one from the
		// package com.android.vending, pinning the intent to that component. If no such activity
		// exists, nothing happens.
		PackageManager pacMan = activity.getPackageManager();
		List<ResolveInfo> infoList = pacMan.queryIntentActivities(intent, 0);

		for (ResolveInfo resInfo : infoList) {
			if (resInfo.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {
				ActivityInfo activityInfo = resInfo.activityInfo;
				ComponentName pkgName = new ComponentName(
						activityInfo.applicationInfo.packageName,
						activityInfo.name);
				// The Play Store starts in its own task, reset or cleared if one is already open.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(pkgName);
				activity.startActivity(intent);
				break;
			}
		}
	}

	// ============================================================================
	public static void oneButtonAlert(Activity activity, int code) {
		// The title is always the error label, read from SiteConst.currentContext; the dialog can
		// be cancelled and OK only closes it.
		Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(SiteConst.currentContext.getResources().getString(
				R.string.error));
		builder.setMessage(code).setCancelable(true);
		builder.setPositiveButton(R.string.ok, null);

		final AlertDialog alert = builder.create();
		alert.show();
	}

	// ============================================================================
	public static boolean showVoiceSettingsTheFirstMessage(Activity activity) {
		// Returns false on every call without showing anything, whatever activity is passed in.
		return false;
	}
}
