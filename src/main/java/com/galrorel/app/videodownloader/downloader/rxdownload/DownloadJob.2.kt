package com.galrorel.app.videodownloader.downloader.rxdownload

import com.galrorel.app.videodownloader.ext.removeSpecialChars
import com.galrorel.app.videodownloader.model.VideoAndLink
import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.task.Task

/**
 * The name is the title hash and the link hash joined by "_", e.g. "-1234_5678". The same title
 * and quality link always give the same name.
 */
fun VideoAndLink.audioUniqueName(quality: String): String = "${video.title.removeSpecialChars().hashCode()}_${link.getNoAudioAudioLinkFromQuality(quality).hashCode()}"
fun VideoAndLink.videoUniqueName(quality: String): String = "${video.title.removeSpecialChars().hashCode()}_${link.getNoAudioVideoLinkFromQuality(quality).hashCode()}"

/**
 * The task name and save name are both the derived name, so delete targets the file stored under
 * that name.
 */
fun VideoAndLink.clearAudio(quality: String) = Task(link.getNoAudioAudioLinkFromQuality(quality), audioUniqueName(quality), audioUniqueName(quality)).delete()
fun VideoAndLink.clearVideo(quality: String) = Task(link.getNoAudioVideoLinkFromQuality(quality), videoUniqueName(quality), videoUniqueName(quality)).delete()
