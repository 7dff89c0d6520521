/*
 * Resume frame for FormRepository.buildWaterMark: the coordinates, the entry list with its current
 * index, and the watermark data being built survive each suspension here, and invokeSuspend stores
 * the awaited result and re-enters buildWaterMark with this frame so work resumes at the saved
 * label.
 */
package app.network;

import app.watermark.WatermarkEntity;

import com.solbeno.camera.model.WaterMark;

import coroutines.ContinuationImpl;

import java.util.List;

public final class WaterMarkContinuation extends ContinuationImpl {
    public List entries;
    public double latitude;
    public double longitude;
    public WatermarkEntity model;
    public Object result;
    public WaterMark.Data waterMark;
    public int index;
    public String text;
    public String tag;
    public int label;
    public final FormRepository repository;

    public WaterMarkContinuation(FormRepository formRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = formRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.buildWaterMark(0.0d, 0.0d, this);
    }
}
