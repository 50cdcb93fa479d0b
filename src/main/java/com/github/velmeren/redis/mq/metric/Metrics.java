/*
 * Wraps one process-wide Dropwizard MetricRegistry, so every Metrics instance records into the
 * same registry and metrics are created by name on first use. afterPropertiesSet, marked
 * @PostConstruct, starts an SLF4J reporter every reportInterval seconds plus optional console and
 * JMX reporters; the setters must run before it to take effect. The recording methods can be used
 * without afterPropertiesSet, but nothing is then reported.
 */
package com.github.velmeren.redis.mq.metric;

import com.codahale.metrics.ConsoleReporter;
import com.codahale.metrics.JmxReporter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Slf4jReporter;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.LoggerFactory;

public class Metrics {
	private String reportLoggerName = "";
	/**
	 * Period in seconds shared by the SLF4J and console reporters.
	 */
	private int reportInterval = 30;
	private boolean enableJmxReporter = false;
	private boolean outputToConsole = false;

	@PostConstruct
	public void afterPropertiesSet() throws Exception {
		// Reporters started here are neither kept nor stopped by this class.
		Slf4jReporter slf4jReporter = Slf4jReporter.forRegistry(getMetricRegistry()).outputTo(LoggerFactory.getLogger(this.reportLoggerName)).build();
		slf4jReporter.start(this.reportInterval, TimeUnit.SECONDS);
		if(this.outputToConsole){
		    ConsoleReporter consoleReporter = ConsoleReporter.forRegistry(getMetricRegistry()).build();
		    consoleReporter.start(this.reportInterval, TimeUnit.SECONDS);
		}
		if(this.enableJmxReporter){
			JmxReporter jmxReporter = JmxReporter.forRegistry(getMetricRegistry()).build();
			jmxReporter.start();
		}
	}

	public static MetricRegistry getMetricRegistry() {
		return MetricRegistryHolder.METRIC_REGISTRY;
	}

	/**
	 * QueueConsumer feeds millisecond delay and execution times through this.
	 */
	public void histogram(String name, long value) {
		getMetricRegistry().histogram(name).update(value);
	}
	public void timer(String name, long duration) {
		timer(name, duration, TimeUnit.MILLISECONDS);
	}
	/**
	 * The two-argument overload treats duration as milliseconds.
	 */
	public void timer(String name, long duration, TimeUnit unit) {
		getMetricRegistry().timer(name).update(duration, unit);
	}

	/**
	 * Marks one event; QueueConsumer calls it once per callback invocation.
	 */
	public void meter(String name) {
		meter(name, 1L);
	}
	public void meter(String name, long n) {
		getMetricRegistry().meter(name).mark(n);
	}
	public void counter(String name) {
		counter(name, 1L);
	}
	/**
	 * Counters only grow here, since n is added with inc.
	 */
	public void counter(String name, long n) {
		getMetricRegistry().counter(name).inc(n);
	}
	public String getReportLoggerName() {
		return this.reportLoggerName;
	}
	public int getReportInterval() {
		return this.reportInterval;
	}
	public boolean isEnableJmxReporter() {
		return this.enableJmxReporter;
	}
	public boolean isOutputToConsole() {
		return this.outputToConsole;
	}
	public void setReportLoggerName(String reportLoggerName) {
		this.reportLoggerName = reportLoggerName;
	}
	public void setReportInterval(int reportInterval) {
		this.reportInterval = reportInterval;
	}
	public void setEnableJmxReporter(boolean enableJmxReporter) {
		this.enableJmxReporter = enableJmxReporter;
	}
	public void setOutputToConsole(boolean outputToConsole) {
		this.outputToConsole = outputToConsole;
	}
	/**
	 * The registry is created once, when this holder class is first initialized on the first
	 * getMetricRegistry call.
	 */
	private static final class MetricRegistryHolder {
		static final MetricRegistry METRIC_REGISTRY = new MetricRegistry();

	}
}
