/*
 * Decides which ad tasks run in which on-screen frames of the game's root view, and in what order.
 * initViews must run first: it finds the frames, builds stepPlan (group key to a two-row plan of
 * task names) and taskMap (task name to its AdBanner controller). startSequence picks a row and
 * rotates its names by a persisted per-group counter, so successive calls lead with a different
 * task. For seven group keys it shows an already-ready task at once and preloads the rest with
 * loadStep; otherwise loadChain walks the list. The runFlow methods gate on remote config flags,
 * pause competing groups through triggerByName and start one group, while pendingKey, cycleCount
 * and the delayed reset methods chain flows on main-looper handlers.
 */
package com.jaltalor.ads;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ByteStringDecoder;
import com.petterp.floatingx.assist.FxGravity;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.util.AdLogger;
import com.jaltalor.util.AppUtils;
import com.jaltalor.util.TaskHandler;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FlowManager {

    /**
     * Created lazily by getInstance; every public entry point below is reached through this one
     * object.
     */
    private static FlowManager instance;
    private Activity activity;
    private View rootView;

     private FrameLayout topLeftFrame;
     private FrameLayout topRightFrame;
     private FrameLayout bottomFrame;
     private FrameLayout bottomRightFrame;
     private FrameLayout flowFrame;
     private FrameLayout cacheFrame;
     private FrameLayout currentFrame;
     private FrameLayout frameSlotA;
     private FrameLayout frameSlotB;
     private FrameLayout frameSlotC;
     /**
      * Group key to plan. A plan is indexed [step][part]: part 0 holds task names that
      * startSequence rotates, and part 1 holds extra names appended unrotated after them.
      */
     private Map<String, String[][][]> stepPlan = new HashMap<>();
     /**
      * Task name to its controller. It is rebuilt on each initViews, and every lookup in
      * startSequence, loadChain and loadStep resolves names through it.
      */
     private Map<String, AdBanner> taskMap = new HashMap<>();
     /**
      * Task-name-to-frame map chosen by the last group started. getFrameByKey reads it, so which
      * frame a template task uses depends on whether cfgKey05, cfgKey08 or cfgKey09 ran most
      * recently.
      */
     private Map<String, FrameLayout> activeFrameMap = new HashMap<>();
     /**
      * These three maps send the same four template task names to different frames, letting one
      * set of controllers render in the flow, cache or top slot.
      */
     private Map<String, FrameLayout> flowFrameMap = new HashMap<>();
     private Map<String, FrameLayout> cacheFrameMap = new HashMap<>();
     private Map<String, FrameLayout> topFrameMap = new HashMap<>();
     private Map<String, FrameLayout> activeMap = new HashMap<>();
     private Map<String, FrameLayout> nextMap = new HashMap<>();
     private Map<String, FrameLayout> pendingMap = new HashMap<>();
     /**
      * Group key acted on by the next dispatchPendingKey, which clears it afterwards; advanceCycle
      * may park it in previousKey.
      */
     private String pendingKey;
     /**
      * Holds pendingKey while advanceCycle runs the cfgKey06 group, then restores it on the
      * following non-triggering call.
      */
     private String previousKey;
     /**
      * Recomputed on every advanceCycle as config c09 plus one, so the default of 3 only matters
      * before the first call.
      */
     private int repeatLimit = 3;
     /**
      * Counts runFlowH runs; advanceCycle triggers the cfgKey06 group when this reaches a multiple
      * of repeatLimit and then resets it.
      */
     private int cycleCount;
     private String placeholder = ByteStringDecoder.decode(new byte[]{}, "");
     /**
      * Main-looper handler for the delayed steps in advanceCycle, scheduleDelayedReset and
      * restartWithDelay; only getInstance assigns it.
      */
     private static TaskHandler mainHandler;
     /**
      * Both rows are empty, so startSequence on this group always returns false at the
      * empty-task-list check.
      */
     private String[][][] planStartA      = {{new String[]{}     , new String[]{}},
                                             {new String[]{}, new String[]{}}};
     private String[][][] planStartB      = {{new String[]{}     , new String[]{}},
                                             {{AdStrings.encodedString17, AdStrings.encodedString18}, new String[]{}}};
     private String[][][] planStartC      = {{new String[]{}     , new String[]{}},
                                             {new String[]{}, new String[]{}}};
     /**
      * Reward tasks. Row 0 is also what hasRunningTask inspects; row 1 adds the two eventKeyOne
      * interstitials as extras.
      */
     private String[][][] planMain        = {{{AdStrings.encodedString06, AdStrings.encodedString07, AdStrings.encodedString08}, new String[]{}},
                                             {{AdStrings.encodedString06, AdStrings.encodedString07, AdStrings.encodedString08}, {AdStrings.encodedString09, AdStrings.encodedString10}}};
     private String[][][] planAlt         = {{{AdStrings.encodedString09, AdStrings.encodedString10}     , new String[]{}},
                                             {{AdStrings.encodedString09, AdStrings.encodedString10}     , new String[]{}}};
     private String[][][] planFlow        = {{{AdStrings.encodedString11, AdStrings.encodedString12}     , new String[]{}},
                                             {{AdStrings.encodedString11, AdStrings.encodedString12}     , {AdStrings.encodedString15, AdStrings.encodedString16}}};
     private String[][][] planTop         = {{new String[]{}     , new String[]{}},
                                             {{AdStrings.encodedString13, AdStrings.encodedString14}     , new String[]{}}};
     private String[][][] planSide        = {{new String[]{}     , new String[]{}},
                                             {{AdStrings.encodedString15, AdStrings.encodedString16}     , new String[]{}}};
     /**
      * Step 1 rotates the four template tasks and appends the three cfgKey06 interstitials, which
      * are paused first if showing.
      */
     private String[][][] planDeep        = {{{AdStrings.encodedString24, AdStrings.encodedString25} , new String[]{}},
                                             {{AdStrings.encodedString24, AdStrings.encodedString25, AdStrings.encodedString26, AdStrings.encodedString27}, {AdStrings.encodedString21, AdStrings.encodedString22, AdStrings.encodedString23}}};
     private String[][][] planRetry       = {{{AdStrings.encodedString24, AdStrings.encodedString25} , new String[]{}},
                                             {{AdStrings.encodedString24, AdStrings.encodedString25, AdStrings.encodedString26, AdStrings.encodedString27}, new String[]{}}};
     private String[][][] planBackup      = {{{AdStrings.encodedString24, AdStrings.encodedString25} , new String[]{}},
                                             {{AdStrings.encodedString24, AdStrings.encodedString25, AdStrings.encodedString26, AdStrings.encodedString27}, new String[]{}}};
     private String[][][] planExtra       = {{{AdStrings.encodedString21, AdStrings.encodedString22, AdStrings.encodedString23} , new String[]{}},
                                             {{AdStrings.encodedString21, AdStrings.encodedString22, AdStrings.encodedString23}, {AdStrings.encodedString24, AdStrings.encodedString25, AdStrings.encodedString26, AdStrings.encodedString27}}};
     /**
      * checkAndAdvance uses this plus one, so with 2 every third counted call passes its gate.
      */
     private int checkDivisor = 2;

    /**
     * Double-checked lazy creation. The handler is made inside the same block, so it exists
     * exactly when the instance does.
     */
    public static FlowManager getInstance() {
        if (instance == null) {
            synchronized (FlowManager.class) {
                if (instance == null) {
                    instance = new FlowManager();
                    mainHandler = new TaskHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        // Replaces the shared AdBanner handler each time, so posts from any controller land on the
        // main looper.
        AdBanner.uiHandler = new TaskHandler(Looper.getMainLooper());
        this.activity = activity;
    }

    private int marginA = 60;
    private int marginB = 0;
    private int marginC = 0;
    private int marginD = 0;
    private int marginE = 0;
    private int marginF = 200;
    private int marginG = 100;
    private int marginH = 0;
    private int marginI = 0;
    private int marginJ = 0;
    private int startOffsetIndex = 0;
    private FxGravity gravityRight = FxGravity.RIGHT_OR_TOP;
    private FxGravity gravityLeft = FxGravity.LEFT_OR_TOP;
    private int gravityOffsetA = 170;

    public FxGravity getRightGravity() {
        return gravityRight;
    }

    /**
     * Converts one of four dp offsets to pixels; index 0 gives 60 dp and indices 1 to 3 give 0 dp.
     * Any other index falls through to 0 px.
     */
    public int getOffsetPx(int index) {
        switch (index) {
            case 0: return AppUtils.dpToPx(App.getInstance(), marginA);
            case 1: return AppUtils.dpToPx(App.getInstance(), marginB);
            case 2: return AppUtils.dpToPx(App.getInstance(), marginC);
            case 3: return AppUtils.dpToPx(App.getInstance(), marginD);
        }
        return AppUtils.dpToPx(App.getInstance(), 0);
    }

    public FxGravity getLeftGravity() {
        return gravityLeft;
    }

    /**
     * Same scheme as getOffsetPx with a second set of margins: index 0 gives 100 dp, and anything
     * else gives 0 px.
     */
    public int getMarginPx(int index) {
        switch (index) {
            case 0: return AppUtils.dpToPx(App.getInstance(), marginG);
            case 1: return AppUtils.dpToPx(App.getInstance(), marginH);
            case 2: return AppUtils.dpToPx(App.getInstance(), marginI);
            case 3: return AppUtils.dpToPx(App.getInstance(), marginJ);
        }
        return AppUtils.dpToPx(App.getInstance(), 0);
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Must run before any start or flow call, since startSequence and triggerByName find nothing
     * until stepPlan and taskMap are filled here. It can be called again with a new root view.
     */
    public void initViews(Activity activity, View rootView) {
        
        AdBanner.uiHandler = new TaskHandler(Looper.getMainLooper());
       
        
        this.activity = activity;
        this.rootView = rootView;
       
        // Frames come from the given root view by id. A missing id leaves the field null, and the
        // controllers built below would then receive null.
        topLeftFrame   = rootView.findViewById(ResourceIds.DrawableIds.iconPause);
        topRightFrame  = rootView.findViewById(ResourceIds.DrawableIds.iconDelete);
        bottomFrame    = rootView.findViewById(ResourceIds.DrawableIds.iconAlert);
        bottomRightFrame = rootView.findViewById(ResourceIds.DrawableIds.iconStop);
        flowFrame      = rootView.findViewById(ResourceIds.DrawableIds.iconStar);
        cacheFrame     = rootView.findViewById(ResourceIds.DrawableIds.iconUser);
        frameSlotC     = rootView.findViewById(ResourceIds.DrawableIds.iconEdit);
        frameSlotB     = rootView.findViewById(ResourceIds.DrawableIds.iconInfo);
        frameSlotA     = rootView.findViewById(ResourceIds.DrawableIds.iconBack);

        // Cleared so a repeated call does not keep controllers bound to an earlier root view.
        stepPlan.clear();
        taskMap.clear();
        // Several group keys share plan shapes; cfgKey08 and cfgKey09 get plans with the same
        // names but stay separate entries.
        stepPlan.put(PrefKeys.cfgKey17, planStartA);
        stepPlan.put(PrefKeys.cfgKey18, planStartB);
        stepPlan.put(PrefKeys.cfgKey16, planTop);
        stepPlan.put(PrefKeys.cfgKey15, planSide);
        stepPlan.put(PrefKeys.cfgKey14, planFlow);
        stepPlan.put(PrefKeys.eventKeyTwo, planMain);
        stepPlan.put(PrefKeys.cfgKey08, planRetry);
        stepPlan.put(PrefKeys.cfgKey09, planBackup);
        stepPlan.put(PrefKeys.cfgKey06, planExtra);
        stepPlan.put(PrefKeys.cfgKey05, planDeep);
        stepPlan.put(PrefKeys.eventKeyOne, planAlt);
        // Each controller is registered under its own name, which is also what the plans list, so
        // plan entries and taskMap keys must stay in step.
        TemplateAdController2 templateAdA = new TemplateAdController2(PrefKeys.cfgKey18, AdStrings.encodedString17, 600000, topRightFrame);
        taskMap.put(AdStrings.encodedString17, templateAdA);
        TemplateAdController2 templateAdB = new TemplateAdController2(PrefKeys.cfgKey18, AdStrings.encodedString18, 600000, topRightFrame);
        taskMap.put(AdStrings.encodedString18, templateAdB);
        MediationBannerAd mediationA = new MediationBannerAd(PrefKeys.cfgKey16, AdStrings.encodedString13, 300000, topLeftFrame);
        taskMap.put(AdStrings.encodedString13, mediationA);
        MediationBannerAd mediationB = new MediationBannerAd(PrefKeys.cfgKey16, AdStrings.encodedString14, 300000, topLeftFrame);
        taskMap.put(AdStrings.encodedString14, mediationB);
        MediationBannerAd mediationC = new MediationBannerAd(PrefKeys.cfgKey15, AdStrings.encodedString15, 300000, bottomFrame);
        taskMap.put(AdStrings.encodedString15, mediationC);
        MediationBannerAd mediationD = new MediationBannerAd(PrefKeys.cfgKey15, AdStrings.encodedString16, 300000, bottomFrame);
        taskMap.put(AdStrings.encodedString16, mediationD);
        RewardAdController rewardA = new RewardAdController(PrefKeys.eventKeyTwo, AdStrings.encodedString06, 600000);
        taskMap.put(AdStrings.encodedString06, rewardA);
        RewardAdController rewardB = new RewardAdController(PrefKeys.eventKeyTwo, AdStrings.encodedString07, 600000);
        taskMap.put(AdStrings.encodedString07, rewardB);
        RewardAdController rewardC = new RewardAdController(PrefKeys.eventKeyTwo, AdStrings.encodedString08, 600000);
        taskMap.put(AdStrings.encodedString08, rewardC);
        // The four template controllers are given flowFrame and frameSlotA; the frame maps below
        // let getFrameByKey redirect them elsewhere.
        TemplateAdController templateAdC = new TemplateAdController(PrefKeys.cfgKey05, AdStrings.encodedString24,  600000, flowFrame, frameSlotA);
        taskMap.put(AdStrings.encodedString24, templateAdC);
        TemplateAdController templateAdD = new TemplateAdController(PrefKeys.cfgKey05, AdStrings.encodedString25, 600000, flowFrame, frameSlotA);
        taskMap.put(AdStrings.encodedString25, templateAdD);
        TemplateAdController templateAdE = new TemplateAdController(PrefKeys.cfgKey05, AdStrings.encodedString26,  600000, flowFrame, frameSlotA);
        taskMap.put(AdStrings.encodedString26, templateAdE);
        TemplateAdController templateAdF = new TemplateAdController(PrefKeys.cfgKey05, AdStrings.encodedString27, 600000, flowFrame, frameSlotA);
        taskMap.put(AdStrings.encodedString27, templateAdF);
        // Seeds the rotation counters with a value from 0 to 99 so the first rotation differs
        // between launches. For example, a seed of 42 on a four-name row gives offset 42 % 4 = 2.
        ConfigHelper.setCounter(mapKeyToGroup(PrefKeys.cfgKey05) + PrefKeys.cfgKey20, (int) (System.currentTimeMillis() % 100));
        ConfigHelper.setCounter(mapKeyToGroup(PrefKeys.cfgKey08) + PrefKeys.cfgKey20, (int) (System.currentTimeMillis() % 100));
        // cfgKey08 and cfgKey09 both map to cfgKey02, so this line overwrites the counter set on
        // the line above.
        ConfigHelper.setCounter(mapKeyToGroup(PrefKeys.cfgKey09) + PrefKeys.cfgKey20, (int) (System.currentTimeMillis() % 100));
        flowFrameMap.put(AdStrings.encodedString24, flowFrame);
        flowFrameMap.put(AdStrings.encodedString25, flowFrame);
        flowFrameMap.put(AdStrings.encodedString26, flowFrame);
        flowFrameMap.put(AdStrings.encodedString27, flowFrame);
        cacheFrameMap.put(AdStrings.encodedString24, cacheFrame);
        cacheFrameMap.put(AdStrings.encodedString25, cacheFrame);
        cacheFrameMap.put(AdStrings.encodedString26, cacheFrame);
        cacheFrameMap.put(AdStrings.encodedString27, cacheFrame);
        topFrameMap.put(AdStrings.encodedString24, frameSlotC);
        topFrameMap.put(AdStrings.encodedString25, frameSlotC);
        topFrameMap.put(AdStrings.encodedString26, frameSlotC);
        topFrameMap.put(AdStrings.encodedString27, frameSlotC);
        InterstitialAdController interstitialA = new InterstitialAdController( PrefKeys.eventKeyOne, AdStrings.encodedString09, 600000, true);
        taskMap.put(AdStrings.encodedString09, interstitialA);
        InterstitialAdController interstitialB = new InterstitialAdController( PrefKeys.eventKeyOne, AdStrings.encodedString10, 600000, true);
        taskMap.put(AdStrings.encodedString10, interstitialB);
        InterstitialAdController interstitialC = new InterstitialAdController( PrefKeys.cfgKey06, AdStrings.encodedString21, 600000, false);
        taskMap.put(AdStrings.encodedString21, interstitialC);
        InterstitialAdController interstitialD = new InterstitialAdController( PrefKeys.cfgKey06, AdStrings.encodedString22, 600000, false);
        taskMap.put(AdStrings.encodedString22, interstitialD);
        InterstitialAdController interstitialE = new InterstitialAdController( PrefKeys.cfgKey06, AdStrings.encodedString23, 600000, false);
        taskMap.put(AdStrings.encodedString23, interstitialE);
        // cfgKey06 is not remapped by mapKeyToGroup, so its counter key is built directly from the
        // group key.
        ConfigHelper.setCounter(PrefKeys.cfgKey06 + PrefKeys.cfgKey20, (int) (System.currentTimeMillis() % 100));
    }

    /**
     * Pauses every controller that reports itself showing, whatever its group. restartWithDelay
     * calls this before rebuilding the layout.
     */
    public void stopAllTasks() {
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
        
        for (String key : taskMap.keySet()) {
           final AdBanner banner = taskMap.get(key);
            if (banner == null) {
               
                continue;
            };
            if (banner.isShowing()) {
               
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + banner.adTag);
                banner.onPause();
            };
        };
    }

    /**
     * Pauses the showing controllers whose adTag equals name. Callers here pass group keys, so
     * every task of that group is paused.
     */
    public void triggerByName(String name) {
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), name));
        
        // An empty or null name returns without pausing anything.
        if (TextUtils.isEmpty(name)) {
           
            return;
        };
        for (String key : taskMap.keySet()) {
            final AdBanner banner = taskMap.get(key);
            if (banner == null) {
               
                continue;
            };
            if (banner.adTag == null) {
               
                continue;
            };
            if (banner.adTag.equals(name)) {
               
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + key + ByteStringDecoder.decode(new byte[]{}, "") + banner.adTag);
                if
                 (banner.isShowing()) {
                   
                    banner.onPause();
                }
                ;
            };
        };
    }

    /**
     * Like triggerByName but matches the tag name followed by the index, for example name "x" with
     * index 2 matches adTag "x2".
     */
    public void triggerByNameAndIndex(String name, int index) {
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), name, index));
        
        if (TextUtils.isEmpty(name)) {
            
            return;
        };
        for (String key : taskMap.keySet()) {
            final AdBanner banner = taskMap.get(key);
            if (banner == null) {
               
                continue;
            };
            if (banner.adTag.equals(name + index)) {
                
                if
                 (banner.isShowing()) {
                    
                    banner.onPause();
                }
                ;
            };
        };
    }

    /**
     * Always asks for step 1, the second plan row, with no callback.
     */
    public boolean startByName(String name) {
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), name));
        
        return startSequence(name, 1, null);
    }

    /**
     * Gives the counter key for a group: cfgKey08 and cfgKey09 share cfgKey02, cfgKey05 uses
     * cfgKey01, and all others use themselves. This sharing makes those groups advance one common
     * rotation.
     */
    private String mapKeyToGroup(String key) {
        
        if (TextUtils.isEmpty(key)) {
            return ByteStringDecoder.decode(new byte[]{}, "");
        };
        if ((key.equals(PrefKeys.cfgKey08) || key.equals(PrefKeys.cfgKey09))) {
            return PrefKeys.cfgKey02;
        };
        if (key.equals(PrefKeys.cfgKey05)) {
            return PrefKeys.cfgKey01;
        };
        return key;
    }

    /**
     * Returns true once a show request was issued, not when an ad appears. The callback only
     * reaches the chosen task's events.
     */
    public boolean startSequence(String groupKey, int step, AdCallback callback) {
        
        
        // Only these three groups switch the frame map. For any other group the previous selection
        // stays active.
        if ((PrefKeys.cfgKey05.equals(groupKey))) {
            activeFrameMap = flowFrameMap; currentFrame = frameSlotA;
        } else if ((PrefKeys.cfgKey08.equals(groupKey))) {
            activeFrameMap = cacheFrameMap; currentFrame = null;
        } else if ((PrefKeys.cfgKey09.equals(groupKey))) {
            activeFrameMap = topFrameMap; currentFrame = null;
        };
        
        String counterKey = mapKeyToGroup(groupKey);
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), groupKey, step));
        // The stored counter becomes the rotation offset and is incremented below, so each call
        // shifts the starting task by one.
        int counter = ConfigHelper.getCounter(counterKey + PrefKeys.cfgKey20);
        if (stepPlan.containsKey(groupKey)) {
            String[][][] plan = stepPlan.get(groupKey);
            if
             (plan == null || plan.length == 0) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + groupKey);
                return false;
            };
            // Plans here have two rows, so only steps 0 and 1 are accepted and any higher step
            // returns false.
            if (step >= plan.length) {
                
                AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), plan.length, step));
                return false;
            };
            List<String> taskList = new ArrayList<>();
            // Example: row {24, 25, 26, 27} with counter 6 gives offset 6 % 4 = 2, producing {26,
            // 27, 24, 25}.
            Collections.addAll(taskList, rotateArray(plan[step][0], counter));
            // An empty row, as in planStartA or row 0 of planTop, ends the call with false before
            // the counter is touched.
            if
             (taskList.isEmpty()) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + groupKey);
                return false;
            };
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + taskList.size());
            // Extras join the candidate list after the rotated names, so they are tried last. Any
            // that is already showing is paused first.
            if
             ((plan[step].length > 1  && plan[step][1].length > 0)) {
                String[] extra = plan[step][1];
                if (extra.length > 0) {
                    
                    Collections.addAll(taskList, extra);
                    
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + taskList.size());
                    for (String extraName : extra) {
                        if (taskMap.containsKey(extraName)) {
                            AdBanner extraBanner = taskMap.get(extraName);
                            if (extraBanner != null && extraBanner.isShowing()) {
                                
                                extraBanner.onPause();
                            }
                            ;
                        };
                    };
                };
            };
            // Incremented only after the list is known to be non-empty, so failed lookups do not
            // advance the rotation.
            ConfigHelper.incrementCounter(counterKey + PrefKeys.cfgKey20);
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + counterKey);
            boolean tryNextOnFailure = true;
            // For these groups an already-loaded ad is preferred over loading in order; the other
            // keys go straight to a sequential loadChain.
            if (
                  (PrefKeys.cfgKey05.equals(groupKey) ||
                    PrefKeys.eventKeyOne.equals(groupKey) ||
                    PrefKeys.cfgKey06.equals(groupKey) ||
                    PrefKeys.cfgKey08.equals(groupKey) ||
                    PrefKeys.eventKeyTwo.equals(groupKey) ||
                    PrefKeys.cfgKey14.equals(groupKey) ||
                    PrefKeys.cfgKey09.equals(groupKey) ))
             {
                // Prefer the first task that already has an ad ready
                String readyName = "";
                // Scans in rotated order and keeps the first ready task's adPlacement, which is
                // later used as a taskMap key.
                for (String currentName : taskList) {
                    if (!taskMap.containsKey(currentName)) {
                        continue;
                    };
                    AdBanner currentBanner = taskMap.get(currentName);
                    if (currentBanner == null || !currentBanner.isAdReady()) {
                        continue;
                    };
                    
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement);
                    readyName = currentBanner.adPlacement;
                    break;
                }
                // Removes the task about to be shown, or the first task when none is ready, so the
                // preload pass skips it. List.remove drops only the first equal entry.
                ArrayList<String> loadOrder = new ArrayList<>(taskList);
                if (TextUtils.isEmpty(readyName)) {
                    loadOrder.remove(taskList.get(0));
                }  else {
                    loadOrder.remove(readyName);
                };
                // Starts a background preload of the remaining names while this method continues.
                loadStep(0, joinNames(ByteStringDecoder.decode(new byte[]{}, ""), loadOrder));
                tryNextOnFailure = true;
                // When no ready task was found, or it is no longer ready, the failure policy is
                // set so loadChain falls back to any ready task instead of stepping onward.
                if (!taskMap.containsKey(readyName)) {
                    tryNextOnFailure = false;
                } else {
                    AdBanner readyBanner = taskMap.get(readyName);
                    if (readyBanner == null || !readyBanner.isAdReady()) {
                        tryNextOnFailure = false;
                    } else {
                        
                        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + readyName);
                        // Shows the ready task right away and returns true without running
                        // loadChain.
                        readyBanner.loadWithListener(callback);
                        tryNextOnFailure = true;
                        return tryNextOnFailure;
                    }
                }
            } else {
                tryNextOnFailure = true;
            };
            // Reached for non-preferring groups with step-by-step retry, or for preferring groups
            // with nothing ready under the fallback policy.
            return loadChain(0, joinNames(ByteStringDecoder.decode(new byte[]{}, ""), taskList), callback, tryNextOnFailure);
        };
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), groupKey));
        return false;
    }

    /**
     * Builds the flat string that loadChain and loadStep split again, so both sides must use the
     * same delimiter and no name may contain it. An empty or null list gives "".
     */
    private String joinNames(String delimiter, List<String> names) {
        if
         (names == null || names.size() == 0) {
            return "";
        };
        if
         (TextUtils.isEmpty(delimiter)) {
            delimiter = ByteStringDecoder.decode(new byte[]{}, "");
        };
        int count = names.size();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(names.get(i));
            if (i < count - 1) {
                result.append(delimiter);
            }
        }
        return result.toString();
    }

    /**
     * Returns true if any row-0 reward task is ready. The loop does not stop at the first hit, so
     * every unready one also gets a load call.
     */
    public boolean hasRunningTask() {
        boolean found = false;
        for (String s : planMain[0][0]) {
            if (taskMap.containsKey(s)) {
                AdBanner banner = taskMap.get(s);
                if (banner != null) {
                    if (banner.isAdReady()) {
                        found = true;
                    } else {
                        banner.load();
                    }
                }
            }
        }
        return found;
    }

    public void restartFlow() {
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
        startByName(PrefKeys.eventKeyTwo);
    }

    /**
     * Preloads, without showing, every unready task in the given row. It returns true whenever the
     * group exists and the step is in range, whether or not loads succeed.
     */
    public boolean runGroupStep(String groupName, int step) {
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), groupName, step));
        // The counter is read but not used, so this method does not change the rotation.
        ConfigHelper.getCounter(groupName + PrefKeys.cfgKey20);
        if (stepPlan.containsKey(groupName)) {
            String[][][] plan = stepPlan.get(groupName);
            if
             (plan == null || plan.length == 0) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            if (plan[0].length == 0) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            if (step >= plan.length) {
                
                AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), plan.length, step));
                return false;
            };
            for (String s : plan[step][0]) {
                if (taskMap.containsKey(s)) {
                    AdBanner banner = taskMap.get(s);
                    if (banner != null && !banner.isAdReady()) {
                        banner.load();
                    }
                };
            }
            return true;
        };
        
        AdLogger.log(String.format(Locale.getDefault(), ByteStringDecoder.decode(new byte[]{}, ""), groupName));
        return false;
    }

    // Shows the task at index; on failure either tries the next one or falls back to any ready task
    private boolean loadChain(int index, String flatNames, AdCallback userCallback, boolean tryNextOnFailure) {
        
        // Each retry re-splits the whole flat string and moves index forward by one. The method
        // returns false when index passes the end, which ends the chain.
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + index + ByteStringDecoder.decode(new byte[]{}, "") + flatNames);
        if
         (flatNames == null || flatNames.length() == 0) {
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
            return false;
        };
        // Splits on the same decoded delimiter that joinNames used to build the string.
        List<String> names = Arrays.asList(flatNames.split(ByteStringDecoder.decode(new byte[]{}, "")));
        if (index < names.size()) {
            String key = names.get(index);
            if (key == null) {
               
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            AdBanner currentBanner = taskMap.get(key);
            if (currentBanner == null) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            // Wraps the caller's callback so every event is logged and tracked before being
            // forwarded; the wrapper captures index, names and the policy flag for the retry
            // logic.
            currentBanner.loadWithListener(new AdCallback() {
               
                @Override
                public void onLoaded() {
                   
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement);
                    if (userCallback != null) {
                        userCallback.onLoaded();
                    }
                }

                @Override
                public void onShown() {
                   
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adId);
                    // Shown events are tracked for every tag except cfgKey18.
                    if (!PrefKeys.cfgKey18.equals(currentBanner.adTag)) {
                        ConfigHelper.onEventTracked(currentBanner.adTag, 1, "", currentBanner.adId);
                    }
                    if (userCallback != null) {
                        userCallback.onShown();
                    }
                }

                @Override
                public void onClicked() {
                   
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement);
                    ConfigHelper.logEvent(currentBanner.adTag, 4);
                    if (userCallback != null) {
                        userCallback.onClicked();
                   }
                }

                @Override
                public void onClosed() {
                    
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement);
                    ConfigHelper.logEvent(currentBanner.adTag, 3);
                    if (userCallback != null) {
                        userCallback.onClosed();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + currentBanner.adPlacement + ByteStringDecoder.decode(new byte[]{}, "") + errorCode + ByteStringDecoder.decode(new byte[]{}, "") + errorMsg);
                    // With step-by-step retry, the next name is attempted after 100 ms through the
                    // shared UI handler.
                    if (tryNextOnFailure) {
                        if (index + 1 < names.size()) {
                            AdBanner.uiHandler.postDelayed(() -> loadNextInChain(index, flatNames, userCallback, tryNextOnFailure), 100);
                        } else {
                            // On the last name, records the failure time per tag and tracks event
                            // code 2 with the error text.
                            AdBanner.timeStamps.put(currentBanner.adTag, System.currentTimeMillis());
                            ConfigHelper.trackEvent(currentBanner.adTag, 2, errorCode + ByteStringDecoder.decode(new byte[]{}, "") + errorMsg);
                            if (userCallback != null) {
                                // The pending-key dispatch is posted, so it runs after the
                                // caller's onFailed has returned.
                                AdBanner.uiHandler.post(() -> dispatchPending());
                                userCallback.onFailed(errorCode, errorMsg);
                            }
                        }
                    } else {
                        // With the fallback policy, any ready task in the whole list gets the
                        // caller's callback. If none is ready, the caller's onFailed is not
                        // called; only the pending key is dispatched.
                        for (String name : names) {
                            if (taskMap.containsKey(name)) {
                                AdBanner alt = taskMap.get(name);
                                if (alt != null && alt.isAdReady()) {
                                    alt.loadWithListener(userCallback);
                                    return;
                                }
                            }
                        };
                        AdBanner.uiHandler.post(() -> dispatchPendingOnFail());
                    }
                }

                private void loadNextInChain(int fromIndex, String names, AdCallback callback, boolean tryNextOnFailure) { 
                    loadChain(fromIndex + 1, names, callback, tryNextOnFailure);
                }

                private void dispatchPending() {
                    
                    FlowManager.this.dispatchPendingKey();
                }

                private void dispatchPendingOnFail() {
                   
                    FlowManager.this.dispatchPendingKey();
                }
            });
            // True means a load was requested for this index, not that it succeeded.
            return true;
        };
       
        return false;
    }

    // Preloads the task at index without showing it, moving on to the next one after a failure
    private boolean loadStep(int index, String flatNames) {
       
        // Preloads the names one at a time. A success ends the chain because the success callbacks
        // are empty, and a failure moves to the next name.
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + index + ByteStringDecoder.decode(new byte[]{}, "") + flatNames);
        if
         (flatNames == null || flatNames.length() == 0) {
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
            return false;
        };
        List<String> names = Arrays.asList(flatNames.split(ByteStringDecoder.decode(new byte[]{}, "")));
        if (index < names.size()) {
            final String key = names.get(index);
            if (key == null) {
               
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            AdBanner banner = taskMap.get(key);
            if (banner == null) {
               
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            // An already-ready task returns false, and the names after it are not preloaded in
            // this pass.
            if (banner.isAdReady()) {
                
                AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            banner.loadAd(false, new AdCallback() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onShown() {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    
                    AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + banner.adTag + ByteStringDecoder.decode(new byte[]{}, "") + banner.adPlacement + ByteStringDecoder.decode(new byte[]{}, "") + errorCode + ByteStringDecoder.decode(new byte[]{}, "") + errorMsg);
                    // Failures advance after 100 ms. After the last name, only the failure time is
                    // recorded; nothing is tracked and no callback runs.
                    if (index + 1 < names.size()) {
                        AdBanner.uiHandler.postDelayed(() -> loadStepNext(index, flatNames), 100);
                    } else {
                        AdBanner.timeStamps.put(banner.adTag, System.currentTimeMillis());
                    }
                }

                private void loadStepNext(int fromIdx, String names) { 
                    loadStep(fromIdx + 1, names); 
                }
            });

            return true;
        };
        
        return false;
    }

    // Returns a copy of source rotated left by offset positions
    private String[] rotateArray(String[] source, int offset) {
        
        // For negative, null or empty input the source array itself is returned; otherwise a new
        // array is built.
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + offset);
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + String.join(ByteStringDecoder.decode(new byte[]{}, ""), source));
        if
         (offset < 0 || source == null || source.length == 0) {
            return source;
        };
        int length = source.length;
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            // The modulo makes any offset valid. Offset 5 on three names acts like 2, so {a, b, c}
            // becomes {c, a, b}.
            result[i] = source[(i + offset) % length];
        }
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + String.join(ByteStringDecoder.decode(new byte[]{}, ""), result));
        return result;
    }

    /**
     * The stored key is acted on by the next dispatchPendingKey, which advanceCycle and loadChain
     * failures both trigger.
     */
    public void setPendingKey(String key) {
        this.pendingKey = key;
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + key);
    }

    /**
     * Returns null before any of the three frame-switching groups has been started, because
     * activeFrameMap begins empty.
     */
    public FrameLayout getFrameByKey(String key) {
        return activeFrameMap.get(key);
    }

    public FrameLayout getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Reverse of the frame layout: the flow, cache and top frame ids map to cfgKey05, cfgKey08 and
     * cfgKey09, and any other id gives "".
     */
    public String keyForIndex(int index) {
        if (index == ResourceIds.DrawableIds.iconStar) {
            return PrefKeys.cfgKey05;
        }
        if (index == ResourceIds.DrawableIds.iconUser) {
            return PrefKeys.cfgKey08;
        }
        if (index == ResourceIds.DrawableIds.iconEdit) {
            return PrefKeys.cfgKey09;
        }
        return "";
    }

    /**
     * Runs only when flag c14 is non-zero. With a zero flag and invalid config it falls through
     * both checks and does nothing.
     */
    public void runTopFlow() {
        int flag = ConfigHelper.configResponse.data.c14;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            // Pauses the group's showing tasks before starting it, so a show request does not
            // overlap one already on screen.
            triggerByName(PrefKeys.cfgKey18);
            startByName(PrefKeys.cfgKey18);
        };
    }

    /**
     * Gated on c02, the same flag as runFlowC, D and E. It pauses the other two banner groups and
     * then starts cfgKey14.
     */
    public void runFlowB() {
        int flag = ConfigHelper.configResponse.data.c02;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey16);
            triggerByName(PrefKeys.cfgKey15);
            triggerByName(PrefKeys.cfgKey14);
            startByName(PrefKeys.cfgKey14);
        };
    }

    /**
     * Same gate as runFlowB but starts cfgKey16 after pausing the others.
     */
    public void runFlowC() {
        int flag = ConfigHelper.configResponse.data.c02;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey15);
            triggerByName(PrefKeys.cfgKey16);
            startByName(PrefKeys.cfgKey16);
        };
    }

    /**
     * Same gate as runFlowB but starts cfgKey15.
     */
    public void runFlowD() {
        int flag = ConfigHelper.configResponse.data.c02;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey16);
            triggerByName(PrefKeys.cfgKey15);
            startByName(PrefKeys.cfgKey15);
        };
    }

    /**
     * Pauses the three banner groups and then calls runFlowC, which pauses them again and starts
     * cfgKey16.
     */
    public void runFlowE() {
        int flag = ConfigHelper.configResponse.data.c02;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeMap = nextMap;
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey16);
            triggerByName(PrefKeys.cfgKey15);
            // Inside this branch c02 is already non-zero, so runFlowC always runs when this point
            // is reached.
            if (ConfigHelper.configResponse.data.c02 != 0)
             {
                getInstance().runFlowC();
            };
        };
    }

    /**
     * Ungated pause of all three banner groups, with nothing started afterwards.
     */
    public void runFlowF() {
        triggerByName(PrefKeys.cfgKey14);
        triggerByName(PrefKeys.cfgKey16);
        triggerByName(PrefKeys.cfgKey15);
    }

    /**
     * Gated on c05. It pauses cfgKey14 and cfgKey16 but starts cfgKey15 without pausing it first.
     */
    public void runFlowG() {
        int flag = ConfigHelper.configResponse.data.c05;
        if (ConfigHelper.isConfigValid() && flag == 0) {
           
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeMap = pendingMap;
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey16);
            startByName(PrefKeys.cfgKey15);
        };
    }

    /**
     * Selects the flow frames before starting cfgKey05, then counts the run in cycleCount for
     * advanceCycle.
     */
    public void runFlowH() {
        int flag = ConfigHelper.configResponse.data.c03;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeFrameMap = flowFrameMap; currentFrame = frameSlotA;
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey15);
            triggerByName(PrefKeys.cfgKey08);
            triggerByName(PrefKeys.cfgKey09);
            triggerByName(PrefKeys.cfgKey05);
            startByName(PrefKeys.cfgKey05);
            // Counted after startByName returns, whatever its outcome.
            cycleCount++;
        };
    }

    /**
     * Uses the flow frames and pauses the template and banner groups before starting the cfgKey06
     * interstitials.
     */
    public void runFlowI() {
        int flag = ConfigHelper.configResponse.data.c05;
        if (ConfigHelper.isConfigValid() && flag == 0) {
           
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeFrameMap = flowFrameMap; currentFrame = frameSlotA;
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey05);
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey08);
            triggerByName(PrefKeys.cfgKey09);
            startByName(PrefKeys.cfgKey06);
        };
    }

    /**
     * Pauses every other group, including cfgKey09, then starts cfgKey08 so the template tasks
     * render through cacheFrameMap.
     */
    public void runFlowJ() {
        int flag = ConfigHelper.configResponse.data.c04;
        if (ConfigHelper.isConfigValid() && flag == 0) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeFrameMap = cacheFrameMap; currentFrame = null;
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey16);
            triggerByName(PrefKeys.cfgKey05);
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey15);
            triggerByName(PrefKeys.cfgKey09);
            triggerByName(PrefKeys.cfgKey08);
            startByName(PrefKeys.cfgKey08);
        };
    }

    /**
     * Mirror of runFlowJ that starts cfgKey09 with topFrameMap selected.
     */
    public void runFlowK() {
        int flag = ConfigHelper.configResponse.data.c04;
        if (ConfigHelper.isConfigValid() && flag == 0) {
           
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            return;
        };
        if (flag != 0)
         {
            activeFrameMap = topFrameMap; currentFrame = null;
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            triggerByName(PrefKeys.cfgKey16);
            triggerByName(PrefKeys.cfgKey05);
            triggerByName(PrefKeys.cfgKey14);
            triggerByName(PrefKeys.cfgKey15);
            triggerByName(PrefKeys.cfgKey08);
            triggerByName(PrefKeys.cfgKey09);
            startByName(PrefKeys.cfgKey09);
        };
    }

    /**
     * Every call either dispatches the pending key or, once per repeatLimit runs of runFlowH,
     * starts the cfgKey06 group and postpones the pending key.
     */
    public void advanceCycle() {
       
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
        repeatLimit = ConfigHelper.configResponse.data.c09 + 1;
        // Example: c09 = 2 gives repeatLimit 3; cycleCount 3 passes (6 > 0 and 3 % 3 == 0), while
        // cycleCount 2 dispatches. With c09 = 0 the product is 0, so it always dispatches.
        if
         (!(ConfigHelper.configResponse.data.c09 * cycleCount > 0 && (cycleCount % repeatLimit == 0))) {
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + pendingKey);
            // Dispatch clears pendingKey, so the key parked by the previous triggering call is
            // restored afterwards.
            dispatchPendingKey();
            pendingKey = previousKey;
            previousKey = "";
        } else {
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, ""));
            cycleCount = 0;
            previousKey = pendingKey;
            pendingKey = PrefKeys.cfgKey05;
            // The interstitial group starts 500 ms later on the main handler, and pendingKey now
            // holds cfgKey05 for the next dispatch.
            mainHandler.postDelayed(() -> runDelayedTop(), 500);
        };
    }

    /**
     * Starts the cfgKey06 interstitials that advanceCycle scheduled.
     */
    private void runDelayedTop() {
        startByName(PrefKeys.cfgKey06);
    }

    /**
     * Runs the flow matching pendingKey and clears it. An empty key does nothing, and a non-empty
     * key is cleared even when no branch matches.
     */
    public void dispatchPendingKey() {
        
        AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + pendingKey);
        if
         (!TextUtils.isEmpty(pendingKey)) {
            // Matching uses contains, so checks run in this fixed order and the first group key
            // found anywhere in pendingKey wins.
            if
             (pendingKey.contains(PrefKeys.cfgKey06)) {
                runFlowI();
            } else if
             (pendingKey.contains(PrefKeys.eventKeyOne)) {
                startByName(PrefKeys.eventKeyOne);
            } else if
             (pendingKey.contains(PrefKeys.cfgKey14)) {
                runFlowB();
            } else if
             (pendingKey.contains(PrefKeys.cfgKey16)) {
                runFlowC();
            } else if
             (pendingKey.contains(PrefKeys.cfgKey15)) {
                runFlowD();
            } else if
             (pendingKey.contains(PrefKeys.cfgKey05)) {
                startByName(PrefKeys.cfgKey05);
            } else if
             (pendingKey.contains(PrefKeys.cfgKey08)) {
                runFlowJ();
            } else if
             (pendingKey.contains(PrefKeys.cfgKey09)) {
                runFlowK();
            } else if
             (pendingKey.contains(PrefKeys.cfgKey19)) {
                if
                 (activity instanceof MainActivity) {
                    ((MainActivity) activity).sendMsg(ByteStringDecoder.decode(new byte[]{}, ""));
                }
            };
            // Cleared after the branch runs, so a flow that sets a new pending key during dispatch
            // would lose it here.
            pendingKey = "";
        };
    }

    /**
     * Counts each call. When c12 is non-zero, odd counts run runFlowH and return true; counter 1
     * runs and counter 2 does not. prepareAd is called on every path.
     */
    public boolean checkRewardAndRun() {
        ConfigHelper.incrementCounter(ByteStringDecoder.decode(new byte[]{}, ""));
        int counter = ConfigHelper.getCounter(ByteStringDecoder.decode(new byte[]{}, ""));
        if
         (ConfigHelper.configResponse.data.c12 != 0) {
            if
             (counter % 2 == 1) {
                runFlowH();
                App.getInstance().prepareAd(activity);
                return true;
            } else {
                App.getInstance().prepareAd(activity);
                return false;
            }
        };
        App.getInstance().prepareAd(activity);
        return false;
    }

    /**
     * Always returns true. When c12 equals 1 the template flow starts now, and five seconds later
     * the banners and top flow are restored.
     */
    public boolean scheduleDelayedReset() {
        
        AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
        if
         (ConfigHelper.configResponse.data.c12 == 1) {
            runFlowH();
        };
        mainHandler.postDelayed(() -> resetAfterDelay(), 5000);
        return true;
    }

    /**
     * Skips restoring the banner flow when the cache or top frame map is active, leaving those
     * frames to runFlowJ or runFlowK.
     */
    private void resetAfterDelay() {
        if ((activeFrameMap != cacheFrameMap && activeFrameMap != topFrameMap))
         {
            runFlowE();
        };
        runTopFlow();
    }

    /**
     * Pauses everything that is showing, then rebuilds the same flows as scheduleDelayedReset
     * after one second. It always returns true.
     */
    public boolean restartWithDelay() {
        
        AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
        stopAllTasks();
        mainHandler.postDelayed(() -> resetAndRestore(), 1000);
        return true;
    }

    /**
     * Combines the c12 check of scheduleDelayedReset with resetAfterDelay in one delayed step.
     */
    private void resetAndRestore() {
        if
         (ConfigHelper.configResponse.data.c12 == 1) {
            runFlowH();
        };
        if ((activeFrameMap != cacheFrameMap && activeFrameMap != topFrameMap))
         {
            runFlowE();
        };
        runTopFlow();
    }

    /**
     * Lets eventKeyOne start only on every divisor-th counted call. With divisor 3 and the flag
     * false, stored counts 1 and 2 return false and 3 starts it.
     */
    public boolean checkAndAdvance(boolean checkFailedFlag) {
        if
         (!checkFailedFlag) {
            ConfigHelper.incrementCounter(PrefKeys.eventKeyOne + PrefKeys.cfgKey21);
        };
        if (ConfigHelper.isConfigValid())
         {
            // Zero only if checkDivisor were -1; the guard avoids a division by zero in the modulo
            // below.
            int divisor = checkDivisor + 1;
            if
             (divisor == 0) {
                
                AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
                return false;
            };
            int counter = ConfigHelper.getCounter(PrefKeys.eventKeyOne + PrefKeys.cfgKey21);
            if
             (checkFailedFlag) {
                // With the flag set, the count is bumped locally to test the next value. The
                // stored counter is only incremented when that test fails.
                counter++;
            };
            // Counts of zero or below never pass, and neither does any count not divisible by
            // divisor.
            if (((counter * divisor) <= 0 || (counter % divisor != 0)))
             {
                
                AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, "") + counter + ByteStringDecoder.decode(new byte[]{}, "") + divisor + ByteStringDecoder.decode(new byte[]{}, "") + (counter % divisor));
                if
                 (checkFailedFlag) {
                    ConfigHelper.incrementCounter(PrefKeys.eventKeyOne + PrefKeys.cfgKey21);
                };
                return false;
            };
            
            AdLogger.log(ByteStringDecoder.decode(new byte[]{}, "") + counter + ByteStringDecoder.decode(new byte[]{}, "") + divisor + ByteStringDecoder.decode(new byte[]{}, ""));
        };
        // Invalid config skips the gate entirely. With the flag set, a passing check returns true
        // without starting anything or advancing the counter.
        if
         (!checkFailedFlag) {
            
            AdLogger.warn(ByteStringDecoder.decode(new byte[]{}, ""));
            startByName(PrefKeys.eventKeyOne);
        };
        return true;
    }
}
