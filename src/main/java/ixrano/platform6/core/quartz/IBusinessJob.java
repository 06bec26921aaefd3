package ixrano.platform6.core.quartz;

/**
 * Marks a bean whose public void methods can be run as spring jobs (bean#method).
 */
public interface IBusinessJob {
}
