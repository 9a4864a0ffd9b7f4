-- MariaDB tables that the JDBC jobs write to, in database yxpt.
CREATE TABLE IF NOT EXISTS BDS_DATA_QUALTITY_LOG (LOG_ID varchar(30) PRIMARY KEY, TABLE_NAME varchar(100), DATABASE_NAME varchar(100),
  CHECK_PROGRAM_NAME varchar(200), CHECK_BEGIN_TIME varchar(20), CHECK_END_TIME varchar(20), CHECK_COST_TIME varchar(20),
  CHECK_RESULT varchar(10), CHECK_RESULT_DETAIL varchar(2000));
CREATE TABLE IF NOT EXISTS bdas_sgp_supply_month (sale_center_id varchar(50), month1 varchar(6), qty_supply decimal(28,2),
  t_size varchar(50), x_size varchar(50), item_id varchar(50), brand_id varchar(50));
CREATE TABLE IF NOT EXISTS bdas_sgp_custcount_month (cust_count bigint, sale_center_id varchar(50), qty_order decimal(18,2),
  qty_rsn decimal(18,2), month1 varchar(6), item_id varchar(50), brand_id varchar(50));
CREATE TABLE IF NOT EXISTS bdas_sgp_cust_item_supply_block (block_id varchar(50), mark_name varchar(200), sale_center_id varchar(50),
  month1 varchar(6), item_id varchar(50), brand_id varchar(50), qty_supply decimal(28,2), t_size varchar(50), x_size varchar(50));
CREATE TABLE IF NOT EXISTS bdas_sgp_position_week (cluster_id varchar(30), week varchar(10), item_id varchar(50), brand_id varchar(50),
  tar_cont varchar(50), is_thin varchar(10), product_type varchar(50), kind varchar(50), is_key_brd varchar(10),
  longitude varchar(30), latitude varchar(30), qty_supply decimal(28,2), qty_order decimal(28,2));
