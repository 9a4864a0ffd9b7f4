-- Hive databases and tables that the jobs read and write.
CREATE DATABASE IF NOT EXISTS yxpt;
CREATE DATABASE IF NOT EXISTS geo;
CREATE TABLE IF NOT EXISTS yxpt.co_cust (cust_id string, sale_center_id string, status string, longitude double, latitude double);
CREATE TABLE IF NOT EXISTS yxpt.pi_cust_item_day (cust_id string, item_id string, date1 string);
CREATE TABLE IF NOT EXISTS yxpt.sgp_cust_item_day (cust_id string, sale_center_id string, item_id string, month1 string, week string,
  qty_supply decimal(18,2), qty_order decimal(18,2), qty_rsn decimal(18,2));
CREATE TABLE IF NOT EXISTS yxpt.plm_item (item_id string, brand_id string, t_size string, x_size string, tar_cont string,
  is_thin string, product_type string, kind string, is_mrb string);
CREATE TABLE IF NOT EXISTS yxpt.plm_brand (brand_id string, is_key_brd string);
CREATE TABLE IF NOT EXISTS geo.dl_block_info (block_id string, mark_name string);
CREATE TABLE IF NOT EXISTS geo.dl_block_cust (block_id string, cust_id string);
CREATE TABLE IF NOT EXISTS yxpt.bdas_sgp_cluster (cluster_id string, longitude string, latitude string, cust_id string);
CREATE TABLE IF NOT EXISTS yxpt.bdas_sgp_position_week (cluster_id string, week string, item_id string, brand_id string, tar_cont string,
  is_thin string, product_type string, kind string, is_key_brd string, longitude string, latitude string,
  qty_supply decimal(28,2), qty_order decimal(28,2));
CREATE TABLE IF NOT EXISTS yxpt.bdas_sgp_custcount_block_month (block_id string, mark_name string, cust_count bigint, item_id string,
  brand_id string, qty_order decimal(18,2), qty_rsn decimal(18,2), sale_center_id string, month1 string)
  PARTITIONED BY (partition_year string, partition_month string);
