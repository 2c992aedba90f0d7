/*
 * Static helpers that store exam papers and answered items through LitePal's DataSupport; papers
 * are matched by their paperId column and items by itemId together with paperId. Saving an item
 * checks for an existing match first, then saves the item and re-saves its paper with the item
 * added to the paper's list, creating the paper row when none exists. The update methods build a
 * blank ExamItem with one field set and let updateAll write it to the matching rows.
 */
package com.daltelor.my_mooc.exam;

import com.daltelor.my_mooc.utils.LL;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ExamDao {
    /**
     * 保存/更新试卷信息
     * @param examPaper
     */
    public static void saveExamPaper(ExamPaper examPaper)
    {
        examPaper.save();
    }

    /**
     * 刪除试卷信息
     * @param examPaperId
     * @return
     */
    public static int deleteExamPaper(String examPaperId)
    {
        // Returns how many paper rows were deleted, 0 when no row has this paperId.
        return DataSupport.deleteAll(ExamPaper.class, "paperId = ?" , examPaperId);
    }

    /**
     * 是否已存在试卷信息
     * @param examPaperId
     * @return
     */
    public static boolean examPaperIsExist(String examPaperId)
    {
        List<ExamPaper> examPaperList = getExamPaper(examPaperId);
        // True when at least one stored paper has this paperId.
        if (examPaperList != null && examPaperList.size() > 0)
            return true;
        return false;
    }

    /**
     * 获取试卷信息
     * @param examPaperId
     * @return
     */
    public static List<ExamPaper> getExamPaper(String examPaperId)
    {
        return DataSupport.where("paperId = ?", examPaperId).find(ExamPaper.class);

    }

    /**
     * 获取已经作答的试题数量
     * @param examPaperId
     * @return
     */
    public static int getExamPaperItemAnswerCount(String examPaperId)
    {
        // Gives the size of the answered list, 0 when it is empty.
        List<ExamItem> examItems = getExamPaperItemAnswered(examPaperId);
        if (examItems != null && examItems.size() > 0)
            return examItems.size();
        return 0;
    }

    /**
     *  获取已经作答的试题列表
     * @param examPaperId
     * @return
     */
    public static List<ExamItem> getExamPaperItemAnswered(String examPaperId)
    {

        List<ExamPaper> examPaperList = getExamPaper(examPaperId);
        List<ExamItem> examItemList = new ArrayList<>();
        for (ExamPaper examPaper : examPaperList) {
            // Items are linked through the exampaper_id column, which holds the paper row's
            // getId() value, not the paperId string.
            examItemList = DataSupport.where("exampaper_id = ?", String.valueOf(examPaper.getId())).find(ExamItem.class);
        }
        return examItemList;

    }

    /**
     * 保存exam_item
     * @param examItem
     * @param examPaperId
     */
    public static void saveExamItem(ExamItem examItem, String examPaperId)
    {
        List<ExamItem> list = getExamItemList(examItem.getItemId(), examPaperId);
        //不存在时才保存
        if (list.size() == 0)
        {
            // The item gets its own row before the paper's list refers to it.
            examItem.save();
            // The paper's stored items plus this one become the paper's new item list.
            List<ExamItem> dataList = getExamPaperItemAnswered(examPaperId);
            dataList.add(examItem);
            // The items are linked to this paper's own row, made here when it has none yet.
            List<ExamPaper> examPaperList = getExamPaper(examPaperId);
            ExamPaper examPaper = examPaperList.size() > 0 ? examPaperList.get(0) : new ExamPaper();
            examPaper.setPaperId(examPaperId);
            examPaper.setItemList(dataList);
            examPaper.save();
        }
    }

    /**
     * 更新试题难度
     * @param examItemId
     * @param examPaperId
     * @param difficultLevel
     */
    public static void updateExamItemDifficultLevel(String examItemId, String examPaperId, String difficultLevel)
    {
        // The blank object carries only the new difficulty, and updateAll writes it to every item
        // matching both ids; the returned row count is only passed to LL.i.
        ExamItem examItem=new ExamItem();
        examItem.setItemDifficultLevel(difficultLevel);
        LL.i("更新结果：" +examItem.updateAll("itemId = ? and paperId = ?", examItemId , examPaperId));
    }

    /**
     * 更新试题回答结果
     * @param examItemId
     * @param examPaperId
     * @param userAnswer
     */
    public static void updateExamItemUserAnswer(String examItemId, String examPaperId, String userAnswer)
    {
        // Same pattern as the difficulty update, here writing the user's answer.
        ExamItem examItem=new ExamItem();
        examItem.setItemUserAnswer(userAnswer);
        LL.i("更新结果：" +examItem.updateAll("itemId = ? and paperId = ?", examItemId , examPaperId));
    }

    /**
     * 根据试卷Id及试题Id 查询相关试题信息
     * @param examItemId
     * @param examPaperId
     * @return
     */
    public static List<ExamItem> getExamItemList(String examItemId, String examPaperId)
    {
        // Both ids must match; an empty list means the item is not stored yet.
        return DataSupport.where("itemId = ? and paperId = ?", examItemId , examPaperId).find(ExamItem.class);
    }

}
