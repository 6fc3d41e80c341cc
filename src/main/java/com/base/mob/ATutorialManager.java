/*
 * Remembers which tutorials have already run, keeping one boolean per key in a preference store
 * taken from the application. Subclasses register their keys through addTutorial during
 * construction. showTuorial runs an ITutorial callback only while its key is false, and
 * forceShowTuorial runs it regardless. Either way the key becomes true once the callback returns
 * true or throws.
 */
package com.base.mob;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tutorial 管理器
 * 
 */
public abstract class ATutorialManager<A extends AMApplication> {
    public static final String TAG = ATutorialManager.class.getSimpleName();

    protected A imContext;
    private SharedPreferences tutorailPref;

    public ATutorialManager(A context) {
	imContext = context;
	tutorailPref = context.getSharedPrefManager().getTutorialPref();

	initManager();
    }

    private void initManager() {
	List<String> tutorialList = new ArrayList<String>();
	// Called from the base constructor before any subclass constructor body runs, so an override
	// can rely only on state that is already set at this point.
	addTutorial(tutorialList);

	Map<String, ?> allTutorialMap = tutorailPref.getAll();
	SharedPreferences.Editor editor = tutorailPref.edit();
	// 填入所有教程信息，如果没有保存则初始为false
	for (String key : tutorialList) {
	    if (allTutorialMap.containsKey(key) == false) {
		editor.putBoolean(key, false);
	    }
	}
	// Keys that are already stored keep their value, so a tutorial shown in an earlier session
	// stays marked true.
	editor.commit();
    }

    /**
     * 增加教程方法。
     * 
     * @param tutorialList
     */
    protected abstract void addTutorial(List<String> tutorialList);

    /**
     * 显示教程
     * 
     * @param tuorialMark
     * @return
     */
    public boolean showTuorial(String tuorialMark, ITutorial tutorial) {
	return showTuorial(tuorialMark, false, tutorial);
    }

    /**
     * 强制显示某个教程。无论之前该教程是否被显示过，强制执行。
     * 
     * @param tuorialMark
     * @param tutorial
     */
    public void forceShowTuorial(String tuorialMark, ITutorial tutorial) {
	showTuorial(tuorialMark, true, tutorial);
    }

    /**
     * 显示教程
     * 
     * @param tuorialMark
     *            教程标记
     * @param force
     *            是否强制显示
     * @param tutorial
     *            具体实现
     * @return 本次显示教程是否执行了具体实现
     */
    private boolean showTuorial(String tuorialMark, boolean force,
	    ITutorial tutorial) {
	boolean show = false;
	boolean err = false;
	try {
	    if (force) {
		show = tutorial.performTutorial(tuorialMark);
		return show;
	    } else {
		// Returning here leaves show and err false, so the finally block writes nothing.
		if (tutorailPref.getBoolean(tuorialMark, false)) {
		    return false;
		} else {
		    show = tutorial.performTutorial(tuorialMark);
		    return show;
		}
	    }
	} catch (Exception e) {
	    err = true;
	    e.printStackTrace();
	} finally {
	    // Runs after every return above. A false result keeps the key false, so the tutorial is
	    // tried again next time. An exception marks the key true, so a failing tutorial is not
	    // retried.
	    if (show || err) {
		tutorailPref.edit().putBoolean(tuorialMark, true).commit();
	    }
	}

	return show;
    }

    public interface ITutorial {
	/**
	 * 执行教程
	 * 
	 * @param tuorialMark
	 * @return
	 */
	boolean performTutorial(String tuorialMark);
    }

}
